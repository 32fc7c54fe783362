package com.zalvono.projectkailash.datasource.device

import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.symediawatcher.SyMediaWatcher
import io.objectbox.query.PropertyQueryCondition
import io.objectbox.query.QueryBuilder.StringOrder
import io.objectbox.query.QueryCondition

/**
 * Base conditions for querying images on the timeline.
 */
fun showOnTimelineCondition(inTeamLib: Boolean, stackSimilar: Boolean = false): QueryCondition<ImageTable> {
    // Shared-with-me items are always left out, and the team-library flag must match exactly. When
    // similar items are stacked, only the top pick stands for its stack.
    return ImageTable_.isSharedWithMe.equal(false).and(ImageTable_.inTeamLib.equal(inTeamLib)).run {
        if (stackSimilar) {
            and(ImageTable_.isTopPick.equal(true))
        } else {
            this
        }
    }.run {
        // The watcher setting is read each time the condition is built, so a condition built
        // earlier keeps the old choice. When it is on, device-only items also show if their parent
        // folder is backed up and their reason is a visible one.
        if (SyMediaWatcher.getSettings().isWatcherEnabled) {
            and(getHasRemoteCondition().or(getVisibleType1Condition()))
        } else {
            and(getHasRemoteCondition())
        }
    }
}

/**
 * Rule:         negative itemId And notSyncReason = BACKUP_CHECK_NEEDED
 * For example:  the item needs to be checked with the NAS again.
 */
fun getBackupCheckNeededCondition(): QueryCondition<ImageTable> {
    return getNegativeItemIdCondition().withNotSyncReason(ImageTable.NotSyncReason.BACKUP_CHECK_NEEDED)
}

/**
 * Items that exist on the server (positive itemId).
 */
fun getHasRemoteCondition(): QueryCondition<ImageTable> {
    return getPositiveItemIdCondition()
}

private fun getVisibleType1Condition(): QueryCondition<ImageTable> {
    // The parent is backed up
    return ImageTable_.parentFolderSynced.equal(true)
            // Have visible reason
            .and(getVisibleNotSyncReasonCondition())
            // Is Type1
            .and(getType1Condition())
}

/**
 * Type 1:       negative itemId And mediaStoreId has a non-zero value
 * For example:  the item is on the device only.
 */
fun getType1Condition(): QueryCondition<ImageTable> {
    // Zero and null both mean there is no media store entry, so both are excluded. Type 3 takes
    // the opposite case, and together Types 2 and 3 cover every positive itemId.
    return getNegativeItemIdCondition().and(ImageTable_.mediaStoreId.notEqual(0)).and(ImageTable_.mediaStoreId.notNull())
}

private fun getVisibleNotSyncReasonCondition(): QueryCondition<ImageTable> {
    // Reasons are compared by stringValue, ignoring case. NONE counts as visible, so a device-only
    // item with no reason still shows.
    return ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.NONE.stringValue, StringOrder.CASE_INSENSITIVE)
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKUP_CHECK_NEEDED.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKING_UP_DUPLICATE.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKING_UP_DUPLICATE_CLEARED.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKING_UP_FAIL.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKING_UP_FAIL_CLEARED.stringValue, StringOrder.CASE_INSENSITIVE))
}

private fun getInvisibleNotSyncReasonCondition(): QueryCondition<ImageTable> {
    return ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.REMOTE_DELETED.stringValue, StringOrder.CASE_INSENSITIVE)
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.USER_IGNORED.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.ROTATE_NOT_APPLY_TO_LOCAL.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKED_UP_BEFORE_VERSION_2_0.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKED_UP_BEFORE_LOGOUT.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.USER_SKIP_BACKUP.stringValue, StringOrder.CASE_INSENSITIVE))
}

/**
 * Type 2:       positive itemId And mediaStoreId has a non-zero value
 * For example:  the item is on the server and on the device.
 */
fun getType2Condition(): QueryCondition<ImageTable> {
    return getPositiveItemIdCondition().and(ImageTable_.mediaStoreId.notEqual(0)).and(ImageTable_.mediaStoreId.notNull())
}

/**
 * Type 3:       positive itemId And mediaStoreId is 0 or null
 * For example:  the item is on the server only.
 */
fun getType3Condition(): QueryCondition<ImageTable> {
    return getPositiveItemIdCondition().and(ImageTable_.mediaStoreId.equal(0).or(ImageTable_.mediaStoreId.isNull()))
}

private fun getNegativeItemIdCondition(): PropertyQueryCondition<ImageTable> {
    return ImageTable_.itemId.greater(Long.MAX_VALUE)
}

private fun getPositiveItemIdCondition(): PropertyQueryCondition<ImageTable> {
    // between() includes both bounds, so an itemId of 0 also counts as positive here.
    return ImageTable_.itemId.between(0L, Long.MAX_VALUE)
}

/**
 * Returns a new [QueryCondition] to check if the item has one of the given reasons
 * to not sync with NAS.
 */
fun withNotSyncReason(vararg reasons: ImageTable.NotSyncReason): QueryCondition<ImageTable> {
    return ImageTable_.notSyncReason.oneOf(reasons.map { it.stringValue }.toTypedArray(), StringOrder.CASE_INSENSITIVE)
}

fun QueryCondition<ImageTable>.withNotSyncReason(vararg reasons: ImageTable.NotSyncReason): QueryCondition<ImageTable> {
    // The receiver is ANDed with the reason check, so both must hold.
    return withNotSyncReason(*reasons).and(this)
}

/**
 * Returns a new [QueryCondition] to check if the item has any notSyncReason
 * other than the given exclusive reasons.
 */
fun QueryCondition<ImageTable>.withoutNotSyncReason(vararg exclusive: ImageTable.NotSyncReason): QueryCondition<ImageTable> {
    // Matches only rows whose reason equals, ignoring case, a known entry that is not excluded.
    // With no arguments, any known reason matches.
    return ImageTable_.notSyncReason
        .oneOf(ImageTable.NotSyncReason.entries.filterNot { it in exclusive }.map { it.stringValue }.toTypedArray(), StringOrder.CASE_INSENSITIVE)
        .and(this)
}
