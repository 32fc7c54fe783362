/*
 * Carries a share link's settings as Gson maps them from JSON keys, with every field nullable and
 * defaulting to null, so keys missing from the payload stay null.
 */
package com.zalvono.projectkailash.datasource.item

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equality, hashing and copy cover all ten fields.
 */
data class SharingInfo(
    @SerializedName("sharing_link")
    var sharingLink: String? = null,

    @SerializedName("passphrase")
    var passphrase: String? = null,

    @SerializedName("mtime")
    var mtime: Long? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("privacy_type")
    var privacyTypeStr: String? = null,

    @SerializedName("enable_password")
    var enablePassword: Boolean? = null,

    @SerializedName("expiration")
    var expiration: Long? = null,

    @SerializedName("is_expired")
    var isExpired: Boolean? = null,

    @SerializedName("permission")
    var permission: List<ShareRole>? = null,

    @SerializedName("owner")
    var owner: ShareOwner? = null
)
