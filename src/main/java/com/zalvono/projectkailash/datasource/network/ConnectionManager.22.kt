package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.item.WizardItem
import com.zalvono.projectkailash.datasource.network.api.ApiPhotoRequest
import com.zalvono.projectkailash.datasource.network.api.ApiSettingWizard
import com.zalvono.projectkailash.datasource.network.api.ApiUserInfo
import com.zalvono.projectkailash.datasource.network.vo.WizardVo
import javax.inject.Singleton

/**
 * Connection Manager which wrap all the API calling.
 */
@Singleton
class ConnectionManager {

    // PhotoRequest API functions ---
    @Throws(Exception::class)
    suspend fun photoRequestDelete(passphrase: Array<String>) =
        executeCall(call = {
            ApiPhotoRequest.delete(this, passphrase)
        }).body()?.success == true

    /**
     * A missing body, data or list all give an empty list, so callers cannot tell an empty page
     * from an absent reply.
     */
    @Throws(Exception::class)
    suspend fun photoRequestList(offset: Int) =
        executeCall(call = {
            ApiPhotoRequest.list(this, offset)
        }).body()?.data?.list ?: emptyList()

    /**
     * True only when a body exists and its success flag is exactly true; a null flag counts as
     * false.
     */
    @Throws(Exception::class)
    suspend fun photoRequestUpdate(
        passphrase: String,
        param: ApiPhotoRequest.PhotoRequestParameter
    ) =
        executeCall(call = {
            ApiPhotoRequest.update(this, passphrase, param)
        }).body()?.success == true

    // Wizard API functions ---
    @Throws(Exception::class)
    suspend fun getWizard() =
        executeCall(call = {
            ApiSettingWizard.getGetResponse(this)
        }).body()?.data ?: WizardVo.WizardData()

    @Throws(Exception::class)
    suspend fun setWizardShown(shownWizards: List<WizardItem.WizardName>) {
        // The response is discarded, so unlike the other calls no success flag or body is checked
        // here.
        executeCall(call = {
            ApiSettingWizard.getSetWizardShownResponse(this, shownWizards)
        })
    }

    // UserInfo API functions ---
    @Throws(Exception::class)
    suspend fun getUserInfoList(idList: List<Long>) =
        executeCall(call = {
            ApiUserInfo.getGetResponse(this, idList)
        }).body()?.data?.list ?: emptyList()
}
