/*
 * Checks DbFailureClassifier.classify for the main store. Typed ObjectBox exceptions map to their
 * own kind whatever their message. A plain DbException's message selects STORE_ALREADY_OPEN or
 * else UNKNOWN. An IllegalStateException counts as STRUCTURAL_CORRUPTION only when its message
 * starts with the checked text.
 */
package com.zalvono.projectkailash.datasource.database.repair

import android.app.Application
import io.objectbox.exception.DbException
import io.objectbox.exception.DbFullException
import io.objectbox.exception.FileCorruptException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DbFailureClassifierTest {

    private fun kind(t: Throwable) = DbFailureClassifier.classify("main", t).kind

    @Test
    fun typedExceptionsWinOverTheDbExceptionFallback() {
        // The message reads like the open-store text, yet the DbFullException type decides
        // NO_SPACE.
        assertEquals(DbFailureKind.NO_SPACE, kind(DbFullException("Another BoxStore is still open")))
        assertEquals(DbFailureKind.STRUCTURAL_CORRUPTION, kind(FileCorruptException("x")))
        assertEquals(DbFailureKind.STORE_ALREADY_OPEN, kind(DbException("Another BoxStore is still open for this directory")))
        assertEquals(DbFailureKind.UNKNOWN, kind(DbException("other")))
    }

    @Test
    fun structuralAssertMatchesOnlyAsPrefix() {
        assertEquals(DbFailureKind.STRUCTURAL_CORRUPTION,
            kind(IllegalStateException("State condition failed in visitMatchesOrdered: 3")))
        assertEquals(DbFailureKind.UNKNOWN,
            kind(IllegalStateException("at: State condition failed in visitMatchesOrdered")))
        // An exception with a null message falls to UNKNOWN.
        assertEquals(DbFailureKind.UNKNOWN, kind(IllegalStateException()))
    }
}
