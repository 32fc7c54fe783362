package com.zalvono.projectkailash.datasource.network

import android.content.Context
import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.network.api.ApiName
import com.zalvono.projectkailash.datasource.network.api.ApiUploadItem
import com.zalvono.projectkailash.datasource.network.compound.ApiCompound
import com.zalvono.projectkailash.datasource.network.vo.BackupCheckVo
import com.zalvono.projectkailash.datasource.network.vo.UploadVo
import com.zalvono.projectkailash.upload.UploadProgress
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.sylib.trustdevice.TrustDeviceManager
import com.zalvono.sylibx.syhttp3.util.CgiEncryption
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preferenceManager: PreferenceManager,
    private val gson: Gson,
    private val loginInfoManager: LoginInfoManager,
) {

    companion object

    suspend fun getEncryptMap(paramList: List<Pair<String, String>>): Map<String, String> {
        // Each call fetches new cipher parameters. A missing public key throws before anything is
        // encrypted.
        val cipher = doEncryptionReq()
        return CgiEncryption().apply {
            setPublicKeyFromB64PKCS(cipher.publicKey ?: throw IllegalArgumentException("PublicKey should not be null"))
            cipherText = cipher.cipherKey
            cipherToken = cipher.cipherToken
        }.encryptFromParamList(paramList, cipher.serverTime).toMap(HashMap())
    }
    fun getOtpDeviceId(): String? {
        // With no URL the host is an empty string. setOtpDeviceId uses the same host and account,
        // so ids are stored and read under the same key.
        val host = loginInfoManager.httpUrl?.host ?: ""
        return TrustDeviceManager.getInstance(context).getDeviceId(host, loginInfoManager.account)
    }
    // Keeps the first 8 characters of the device id and masks the rest with '*'
    fun getCensoredOtpDeviceId(): String {
        val otpDeviceId = getOtpDeviceId() ?: return "n/a"
        if (otpDeviceId.isEmpty())
            return "n/a"
        // Ids of 8 characters or fewer come back unmasked. For example, a 12-character id keeps 8
        // characters and gets 4 '*'.
        val start = 8.coerceAtMost(otpDeviceId.length)
        val end = otpDeviceId.length
        return otpDeviceId.replaceRange(start, end, "*".repeat(end-start))
    }
    private fun setOtpDeviceId(did: String) {
        TrustDeviceManager.getInstance(context).addDeviceId(loginInfoManager.httpUrl?.host ?: "", loginInfoManager.account, did)
    }

    fun getUploadName(uploadItem: UploadQueueTable): String {
        return ApiUploadItem.getUploadName(preferenceManager.renameBeforeUpload, uploadItem)
    }

    suspend fun uploadAsync(
            uploadItem: UploadQueueTable,
            progress: UploadProgress.Progress,
            userName: String = loginAccount,
            isSupportConcept: Boolean,
            isSupportSimilarPhoto: Boolean,
            setToFavorite: Boolean,
    ): Deferred<Response<UploadVo>> {
        val uploadProgress = UploadProgress(progress)
        // The caller must await the Deferred to get the upload response.
        return AppScope.async(Dispatchers.IO) {
            executeCall(false) {
                uploadRequest(this@ConnectionManager, uploadItem, uploadProgress, userName, isSupportConcept, isSupportSimilarPhoto, setToFavorite)
            }
        }
    }

    suspend fun backupCheck(images: List<ImageTable>): List<BackupCheckVo.BaseBackupCheckVo> {
        return if (getUseLegacyBackupCheckMethod()) {
            // A null result, including a failed parse, becomes an IllegalArgumentException here,
            // the same as a missing list in the other branch.
            requireNotNull(legacyBackupCheckCompound(images))
        } else {
            requireNotNull(executeCall {
                ApiUploadItem.createBackupCheckResponse(this, images)
            }.body()?.data?.list)
        }
    }

    private fun getUseLegacyBackupCheckMethod(): Boolean {
        // Servers whose highest version of this API is below 4 use the two-part compound request
        // instead of a single backup-check call.
        return getApiMaxVersionWithName(ApiName.getApiName(ApiUploadItem.API_ID)) < 4
    }

    // Merges the two compound results pairwise; returns null if the response can't be parsed
    private suspend fun legacyBackupCheckCompound(images: List<ImageTable>): List<BackupCheckVo.BaseBackupCheckVo>? {
        val param = ApiUploadItem.generateLegacyBackupCheckParameters(this, images)
        return executeCompoundCall {
            ApiCompound.getRequestResponse(this, param)
        }.let {
            runCatching {
                val compoundResult = it.body()?.data?.result
                // Pairs the two compound results by position. zip stops at the shorter list, so
                // extra entries are dropped. If the second result has no list, the !! throws,
                // runCatching catches it, and the method returns null.
                compoundResult?.get(0)?.getAsJsonObject("data")?.getAsJsonArray("list")?.map { gson.fromJson(it, BackupCheckVo.BaseBackupCheckVo::class.java) }?.zip(
                    compoundResult[1].getAsJsonObject("data")?.getAsJsonArray("list")!!.map { gson.fromJson(it, BackupCheckVo.BaseBackupCheckVo::class.java) }
                ) { first, second ->
                    BackupCheckVo.BaseBackupCheckVo.merge(first, second)
                }
            }.getOrNull()
        }
    }

}
