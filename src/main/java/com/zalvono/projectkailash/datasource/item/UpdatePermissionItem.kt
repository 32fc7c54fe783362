package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.ui.publicshare.SharingManager

/**
 * One change of a share's permissions: a role given to or taken from a user or group, or the
 * privacy level of the public link (member type "public", the privacy value as its role).
 */
data class UpdatePermissionItem(
    @SerializedName("action")
    val action: String,

    @SerializedName("member")
    val member: Member,

    @SerializedName("new_role")
    val newRole: String? = null
) {

    data class Member(
        @SerializedName("type")
        val type: String,

        @SerializedName("id")
        val id: Long? = null
    )

    companion object {
        private const val ACTION_UPDATE = "update"
        private const val ACTION_DELETE = "delete"

        /**
         * Null when the privacy level is unknown.
         */
        fun getPublicUpdateItem(privacyType: SharingManager.PrivacyType): UpdatePermissionItem? =
            if (privacyType == SharingManager.PrivacyType.UNKNOWN) null
            else UpdatePermissionItem(ACTION_UPDATE, Member(SharingManager.UserType.PUBLIC.value), privacyType.value)

        /**
         * Null when the role or the member type is unknown.
         */
        fun getShareRoleUpdateItem(shareRole: ShareRoleItem, role: SharingManager.ShareRoleType): UpdatePermissionItem? =
            if (role == SharingManager.ShareRoleType.UNKNOWN || shareRole.type == SharingManager.UserType.UNKNOWN) null
            else UpdatePermissionItem(ACTION_UPDATE, Member(shareRole.type.value, shareRole.id), role.value)

        fun getShareRoleDeleteItem(shareRole: ShareRoleItem) =
            UpdatePermissionItem(ACTION_DELETE, Member(shareRole.type.value, shareRole.id))
    }
}
