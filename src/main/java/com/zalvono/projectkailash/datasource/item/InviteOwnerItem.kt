/*
 * The owner row of an invitee list, holding just its name.
 */
package com.zalvono.projectkailash.datasource.item

data class InviteOwnerItem(val name: String) : IInviteeItem
