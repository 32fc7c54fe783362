/*
 * A data-free invitee list entry; its instances carry no fields.
 */
package com.zalvono.projectkailash.datasource.item

class InviteeMembersHeader : IInviteeItem
