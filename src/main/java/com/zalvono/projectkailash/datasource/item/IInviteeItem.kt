package com.zalvono.projectkailash.datasource.item

/**
 * A row of an invitee list: the owner, the members header or a member.
 */
interface IInviteeItem
