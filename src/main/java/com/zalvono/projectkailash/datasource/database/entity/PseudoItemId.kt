package com.zalvono.projectkailash.datasource.database.entity

/**
 * Item id of an image that is on the device only: negative (so hasRemote is false) and made from
 * its MediaStore id, one per space. For example MediaStore id 42 gives -84 for the personal space
 * and -85 for the team space.
 */
fun toPseudoItemId(mediaStoreId: Long, inTeamLib: Boolean): Long =
    -(mediaStoreId * 2 + if (inTeamLib) 1 else 0)

// Both forms are called; the JVM name keeps them apart.
@JvmName("pseudoItemIdOf")
fun Long.toPseudoItemId(inTeamLib: Boolean): Long = toPseudoItemId(this, inTeamLib)

/** The pseudo item ids of these MediaStore ids in both spaces. */
fun List<Long>.toPseudoItemIdsOfBothSpaces(): List<Long> =
    flatMap { listOf(it.toPseudoItemId(false), it.toPseudoItemId(true)) }

/**
 * Owner of an image put in by this user: 0 for the team space, the user's own id otherwise.
 */
fun Long.toOwnerUserId(inTeamLib: Boolean): Long? = if (inTeamLib) 0L else this
