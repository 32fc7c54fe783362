package com.zalvono.projectkailash.ui.album

import com.zalvono.projectkailash.datasource.database.entity.AlbumTable

internal fun AlbumTable.isNeedShareCapsule() = !isSharedWithMe

internal fun AlbumTable.shareCapsulePosition() = if (isNeedShareCapsule()) 0 else -1

internal fun AlbumTable.isNeedExpireDateIcon() = isNeedShareCapsule() && hasExpiration

internal fun AlbumTable.expireDateIconPosition() = if (isNeedExpireDateIcon()) 1 else -1

/**
 * Order is share capsule, then expiry icon, then people. An owned album with expiry puts the first
 * person at 2; a shared-with-me album puts it at 0.
 */
internal fun AlbumTable.firstPersonPosition() = if (isNeedExpireDateIcon()) 2 else if (isNeedShareCapsule()) 1 else 0
