/*
 * Writes rows through an ObjectBoxHelper over a store that BoxStoreHelper opens under the app's
 * database name. It then checks queries, the observed person albums, deletes, a close followed by
 * a reopen, and how clearing a timeline treats local rows. setUp builds a new helper for each test
 * and tearDown closes its store. The local awaitUntil checks a condition every 10 ms and fails the
 * test once 5 seconds have passed.
 */
package com.zalvono.projectkailash.datasource.database

import android.app.Application
import android.content.Context
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable.NotSyncReason
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.database.entity.toPseudoItemId
import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's main store through ObjectBoxHelper, on the ObjectBox stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ObjectBoxHelperTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var helper: ObjectBoxHelper

    @Before
    fun setUp() {
        val prefs = PreferenceManager(context, context.getSharedPreferences("test", Context.MODE_PRIVATE))
        // The helper is built by hand from a store and preferences, since the test runs under a
        // plain Application.
        helper = ObjectBoxHelper(context, BoxStoreHelper.get(context, DatabaseModule.DB_NAME), prefs)
    }

    @After
    fun tearDown() = helper.boxStore.close()

    /**
     * Builds a row; group sets the target id of its similarGroup relation, where 0 means no group.
     */
    private fun image(itemId: Long, time: Long, inTeamLib: Boolean = false, group: Long = 0) =
        ImageTable(itemId = itemId, time = time, inTeamLib = inTeamLib).apply { similarGroup.targetId = group }

    @Test
    fun rowsArePutQueriedUpdatedRemovedAndKeptAcrossAReopen() {
        helper.imageTableBox.put(image(1, 100, group = 7), image(2, 300, group = 7), image(3, 200), image(4, 400, inTeamLib = true, group = 8))
        // Only grouped rows of the personal space come back, newest first: item 2 (time 300), then
        // 1 (time 100); 3 has no group and 4 is in the team library.
        assertEquals(listOf(2L, 1L), helper.getSimilarQuery(false).find().map { it.itemId })

        // Subscribing before the puts lets the observer see each change, including the rename.
        val people = helper.querySmartAlbums(SmartAlbumType.PERSON, false).test()
        helper.personTableBox.put(PersonTable(id = 5, inTeamLib = false), PersonTable(id = 6, inTeamLib = true))
        helper.renamePersonAlbum(5, false, "Ann")
        // Person 6 is in the team library, so only the renamed person 5 is expected; the loop
        // waits for that emission.
        awaitUntil { people.values().lastOrNull()?.map(ISmartAlbumBaseInfo::name) == listOf("Ann") }
        people.dispose()

        // Item 4 is a team-library row, so deleting with inTeamLib = false removes only item 1.
        helper.deleteImage(listOf(1L, 4L), inTeamLib = false)
        assertEquals(listOf(2L, 3L, 4L), helper.imageTableBox.all.map { it.itemId })

        helper.boxStore.close()
        // The box getters reopen the store, which reads data.mdb back.
        assertEquals(listOf(2L, 3L, 4L), helper.imageTableBox.all.map { it.itemId })
        // The relation's target id survives the reopen.
        assertEquals(7L, helper.imageTableBox.get(2).similarGroup.targetId)
        assertEquals("Ann", helper.personTableBox.get(5).name)
    }

    @Test
    fun clearingATimelineKeepsLocalFilesAsLocalOnlyRows() {
        // Builds a row with a media-store id and a content uri, as a device file has, plus the
        // given reason.
        val local = { itemId: Long, mediaStoreId: Long, reason: NotSyncReason ->
            image(itemId, 1).apply { this.mediaStoreId = mediaStoreId; localUri = "content://m/$mediaStoreId"; notSyncReason = reason }
        }
        helper.imageTableBox.put(
            image(10, 1),                                      // server only: removed
            local(11, 21, NotSyncReason.NONE),                 // on both sides: kept as local only
            local(12, 22, NotSyncReason.PENDING_LINK),         // waiting to be relinked: kept as it is
            image(13, 1, inTeamLib = true),                    // other space: untouched
        )

        helper.clearTimelineDataBySpace(false)

        val rows = helper.imageTableBox.all.associateBy { it.itemId }
        // The kept local row now uses the pseudo id made from its media-store id 21; rows 12 and
        // 13 keep their ids.
        assertEquals(setOf(toPseudoItemId(21, false), 12L, 13L), rows.keys)
        // Its reason changes from NONE to USER_SKIP_BACKUP.
        assertEquals(NotSyncReason.USER_SKIP_BACKUP, rows.getValue(toPseudoItemId(21, false)).notSyncReason)
        assertEquals(NotSyncReason.PENDING_LINK, rows.getValue(12).notSyncReason)
        assertNull(helper.imageTableBox.get(10))
    }

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }
}
