/*
 * A serializable share participant that can be shown as a candidate or invitee. It is built from a
 * ShareRole, turning its raw type and role strings into enums, and it sorts by name.
 */
package com.zalvono.projectkailash.datasource.item

import com.zalvono.projectkailash.ui.publicshare.SharingManager
import com.zalvono.projectkailash.widget.candidate.ICandidate
import java.io.Serializable

data class ShareRoleItem(
        var id: Long = 0,
        var name: String = "",
        var type: SharingManager.UserType = SharingManager.UserType.UNKNOWN,
        var role: SharingManager.ShareRoleType = SharingManager.ShareRoleType.UNKNOWN
    ) : ICandidate, IInviteeItem, Comparable<ShareRoleItem>, Serializable {

    /**
     * A null name becomes empty, and the type and role strings are resolved through each enum's
     * fromValue.
     */
    constructor(shareRole: ShareRole): this(
        id = shareRole.id,
        name = shareRole.name ?: "",
        type = SharingManager.UserType.fromValue(shareRole.typeStr),
        role = SharingManager.ShareRoleType.fromValue(shareRole.roleStr)
    )

    /**
     * Display names are lowercased.
     */
    override fun getDisplayedName(): String = name.lowercase()

    override fun compareTo(other: ShareRoleItem) : Int {
        if (other.name == null) return 0
        return name.compareTo(other.name)
    }

    /**
     * Identity means the same id and user type; name and role are ignored, and null gives false.
     */
    fun isTheSameUser(other: ShareRoleItem?): Boolean {
        return other?.let {
            this.id == it.id && this.type == it.type
        } ?: false
    }
}
