package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.item.ShareRole
import com.zalvono.projectkailash.datasource.item.UpdatePermissionItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseGeneralTag
import com.zalvono.projectkailash.datasource.network.api.ApiSharingFolderPermission
import com.zalvono.projectkailash.datasource.network.api.ApiSharingMisc
import com.zalvono.projectkailash.datasource.network.api.ApiSharingPassphrase
import com.zalvono.projectkailash.datasource.network.api.SynoCoreSharingLogin
import com.zalvono.projectkailash.datasource.network.vo.SetSharedVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableTags
import com.zalvono.projectkailash.ui.publicshare.SharingManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectionManager @Inject constructor(
    private val preferenceManager: PreferenceManager,
) {

    suspend fun folderSetCover(folderId: Long, ids: Array<Long?>, inTeamLib: Boolean) {
        executeCall {
            ApiBrowseFolder.setFolderCover(this, folderId, ids, inTeamLib)
        }
    }

    /**
     * The login response is not returned, so callers get no login data from this method.
     */
    suspend fun tryPassword(passphrase: String, password: String) {
        executeCall {
            SynoCoreSharingLogin.getLoginResponse(this, passphrase, password)
        }
    }

    /**
     * Returns null when the response has no body or no data.
     */
    suspend fun setShared(isAlbum: Boolean, itemId: Long, enabled: Boolean): SetSharedVo.ShareData? {
        return executeCall {
            // Albums and folders are shared through different APIs
            if (isAlbum) {
                ApiBrowseAlbum.getSetSharedResponse(this, itemId, enabled)
            } else {
                ApiBrowseFolder.getSetSharedResponse(this, itemId, enabled)
            }
        }.body()?.data
    }

    suspend fun updateSharingPermission(passphrase: String?,
                                        permission: List<UpdatePermissionItem>,
                                        password: String?,
                                        expiration: Long?,
                                        inTeamLib: Boolean) {
        executeCall {
            ApiSharingPassphrase.getUpdatePermissionResponse(this,
                passphrase,
                permission,
                password,
                expiration,
                inTeamLib,
            )
        }
    }

    /**
     * When permission and password are left out, null is what gets passed on.
     */
    suspend fun updateFolderSharingPermission(folderId: Long,
                                              privacyType: SharingManager.PrivacyType,
                                              permission: List<UpdatePermissionItem>? = null,
                                              password: String? = null) {
        // The subfolder setting is read from preferences on every call, so a change to it applies
        // to the next update without rebuilding this singleton.
        val isApply = preferenceManager.getApplyPermissionToSubfolders();
        executeCall {
            ApiSharingFolderPermission.getUpdateResponse(this,
                folderId,
                privacyType,
                isApply,
                permission,
                password,)
        }
    }

    /**
     * A missing body, data or list all give an empty list, so an empty result does not tell a
     * failed response from one with no users or groups.
     */
    suspend fun listUserGroup(): List<ShareRole> {
        return executeCall {
            ApiSharingMisc.getListUserGroupResponse(this)
        }.body()?.data?.list ?: emptyList()
    }

    /**
     * Returns null when the body, its data or the tag is absent.
     */
    suspend fun createTag(name: String, isInTeamLib: Boolean): ImageTableTags? {
        return executeCall {
            ApiBrowseGeneralTag.getCreateResponse(this, name, isInTeamLib)
        }.body()?.data?.tag
    }

}
