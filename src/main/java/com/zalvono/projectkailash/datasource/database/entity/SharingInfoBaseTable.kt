package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.PrivacyTypeConverter
import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.ShareRoleListConverter
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.ui.publicshare.SharingManager.PrivacyType
import io.objectbox.annotation.BaseEntity
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Id

/**
 * Sharing state and access permissions shared by albums and folders. The id is the server's
 * album or folder id. expiration is in epoch seconds; null or 0 means the link does not expire.
 */
@BaseEntity
open class SharingInfoBaseTable {
    @Id(assignable = true)
    var id: Long = 0

    /** Whether the item is shared; each table decides how it knows. */
    open val isShared: Boolean
        get() = false

    var sharingLink: String? = null
    var sharingPassphrase: String? = null
    var sharingMtime: Long? = null
    var sharingType: String? = null

    @Convert(converter = PrivacyTypeConverter::class, dbType = String::class)
    var privacyType: PrivacyType = PrivacyType.UNKNOWN
    var enablePassword: Boolean = false
    var expiration: Long? = null
    var isExpired: Boolean? = null
    var ownerName: String? = null
    var ownerId: Long? = null

    @Convert(converter = ShareRoleListConverter::class, dbType = String::class)
    var shareRoles: List<ShareRoleItem> = emptyList()

    var viewPermission: Boolean = false
    var downloadPermission: Boolean = false
    var uploadPermission: Boolean = false
    var managePermission: Boolean = false
    var ownPermission: Boolean = false

    val hasExpiration: Boolean
        get() = (expiration ?: 0L) > 0L
}
