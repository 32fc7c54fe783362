/*
 * Keeps an editable working list of share roles plus a list of removed ones. initData seeds the
 * working list, and addRoles and deleteRole move users between the two lists by same-user match.
 * editRole and sortRoles change the working list in place.
 */
package com.zalvono.projectkailash.ui.publicshare

import com.zalvono.projectkailash.datasource.item.ShareRoleItem

class ShareRoleHelper() {
    val modifiedList: ArrayList<ShareRoleItem> = arrayListOf()
    val deletedRoles: ArrayList<ShareRoleItem> = arrayListOf()

    val inviteeCount: Int
        get() = modifiedList.count()

    fun initData(origList: List<ShareRoleItem>) {
        modifiedList.clear()
        modifiedList.addAll(origList.map { it.copy() })

        deletedRoles.clear()
    }

    fun addRoles(newItems: List<ShareRoleItem>) {
        modifiedList.removeAll { item -> newItems.any { newItem -> newItem.isTheSameUser(item) } }
        deletedRoles.removeAll { item -> newItems.any { newItem -> newItem.isTheSameUser(item) } }
        // New items go to the front. Any earlier entries for the same user are first dropped from
        // both lists, so re-adding a deleted user cancels that deletion.
        modifiedList.addAll(0, newItems)
    }

    fun editRole(shareRoleItem: ShareRoleItem, roleType: SharingManager.ShareRoleType) {
        modifiedList.firstOrNull { it.isTheSameUser(shareRoleItem) }?.role = roleType
    }


    fun deleteRole(shareRole: ShareRoleItem) {
        modifiedList.removeAll { it.isTheSameUser(shareRole) }

        deletedRoles.removeAll { it.isTheSameUser(shareRole) }
        deletedRoles.add(shareRole)
    }

    fun clear() {
        modifiedList.clear()
        deletedRoles.clear()
    }

    fun sortRoles() {
        // order the list by role
        modifiedList.sortBy { it.role }
    }
}
