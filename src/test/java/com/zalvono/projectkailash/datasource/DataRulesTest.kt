/*
 * Checks data rules under Robolectric against real ObjectBox stores, one area per test. The
 * deletion test gets its ImageTable box and mapping manager from a BackupCheckJobService, fills in
 * four rows and traces how device and server deletions change them. The migration test wires the
 * three stores into the gen2 upgrade by hand under a plain Application. The free-up test waits on
 * the handler's isReady after calculate runs in the background. The sorting test traces
 * SortingManager's orders over small lists with ties.
 */
package com.zalvono.projectkailash.datasource

import android.app.Application
import android.content.Context
import com.zalvono.projectkailash.datasource.SortingManager.AlbumSortBy
import com.zalvono.projectkailash.datasource.SortingManager.Page
import com.zalvono.projectkailash.datasource.SortingManager.SortBy
import com.zalvono.projectkailash.datasource.SortingManager.SortDirection
import com.zalvono.projectkailash.datasource.database.BoxStoreHelper
import com.zalvono.projectkailash.datasource.database.DatabaseModule
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable.NotSyncReason
import com.zalvono.projectkailash.datasource.database.entity.toPseudoItemId
import com.zalvono.projectkailash.datasource.device.type1Condition
import com.zalvono.projectkailash.datasource.device.type2Condition
import com.zalvono.projectkailash.datasource.device.type3Condition
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.freeupspace.FreeUpPreference
import com.zalvono.projectkailash.freeupspace.FreeUpSelectionManager
import com.zalvono.projectkailash.freeupspace.FreeUpSpaceHandler
import com.zalvono.projectkailash.photobackup.PBObjectBoxHelper
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.entity.SkippedFilesTable
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.upload.datasource.MediaDatabaseHelper
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2Manager
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2PreferenceManager
import com.zalvono.projectkailash.waitUntil
import io.objectbox.query.QueryCondition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Rules the data jobs rest on: how rows are typed and mapped, and how lists are ordered. */
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {

    @Test
    fun rowTypesDecideWhatDeviceAndServerDeletionsDo() {
        // The service is created only to reach its ObjectBox helper and its mapping manager.
        val service = Robolectric.buildService(BackupCheckJobService::class.java).create().get()
        val box = service.objectBoxHelper.imageTableBox
        // A row without a media store id (0) gets no local uri.
        fun row(itemId: Long, mediaStoreId: Long) = ImageTable(itemId = itemId, mediaStoreId = mediaStoreId, time = 1,
            localUri = if (mediaStoreId != 0L) "content://media/$mediaStoreId" else null)
        val deviceOnly = toPseudoItemId(31, false)
        // Four rows: device-only (keyed by the pseudo id for media store 31), on both sides (42
        // with 32, 44 with 34) and server-only (43).
        box.put(listOf(row(deviceOnly, 31), row(42, 32), row(43, 0), row(44, 34)))
        fun ids(condition: QueryCondition<ImageTable>) = box.query(condition).build().findIds().toList().sorted()
        // type1 selects only the device-only row, type2 the rows with both ids, and type3 the
        // server-only row.
        assertEquals(listOf(deviceOnly), ids(type1Condition))
        assertEquals(listOf(42L, 44L), ids(type2Condition))
        assertEquals(listOf(43L), ids(type3Condition))

        // Gone from the device: a device-only row goes, a row on both sides keeps only its server part.
        service.localMappingManager.onLocalItemDeleted(listOf(31L, 32L))
        // Gone from the server: a server-only row goes, a row on both sides stays as a device-only row.
        runBlocking { service.localMappingManager.onRemoteItemDeleted(listOf(43L, 44L)) }

        // Traced: the row for 31 and row 43 are deleted; row 42 keeps its item id with media store
        // id 0 and NONE; row 44 becomes a row keyed by the pseudo id for 34, keeping 34 and marked
        // USER_IGNORED.
        assertEquals(
            mapOf(42L to (0L to NotSyncReason.NONE), toPseudoItemId(34, false) to (34L to NotSyncReason.USER_IGNORED)),
            box.all.associate { it.itemId to (it.mediaStoreId to it.notSyncReason) },
        )
    }

    @Test
    @Config(application = Application::class)  // the app's own start opens the stores and migrates an empty one
    fun gen2UpgradeMigratesLegacySkippedFiles() {
        // Under a plain Application, the stores are opened only by this test.
        val context = RuntimeEnvironment.getApplication()
        val prefs = { name: String -> context.getSharedPreferences(name, Context.MODE_PRIVATE) }
        // The stores are listed as backup, main and upload, and the indexes below depend on that
        // order.
        val stores = listOf(DatabaseModule.PHOTO_BACKUP_DB_NAME, DatabaseModule.DB_NAME, DatabaseModule.UPLOAD_DB_NAME).map { BoxStoreHelper.get(context, it) }
        val config = PhotoBackupConfig(prefs("backup"))
        val preferenceManager = PreferenceManager(context, prefs("pref"))
        // Built from the backup store plus helpers over the main and upload stores.
        val pbHelper = PBObjectBoxHelper(stores[0], ObjectBoxHelper(context, stores[1], preferenceManager),
            UploadObjectBoxHelper(config, stores[2]), MediaDatabaseHelper(context), preferenceManager, config)
        val skipped = stores[0].getBoxStore().boxFor(SkippedFilesTable::class.java)
        // One legacy row, whose migratedToGen2 flag must read true after the migration.
        skipped.put(SkippedFilesTable(uri = "content://media/external/images/media/7", path = "/storage/emulated/0/DCIM/"))
        val manager = UpgradeGen2Manager(context, pbHelper, config, UpgradeGen2PreferenceManager(prefs(UpgradeGen2PreferenceManager.PREF_NAME)))

        runBlocking { manager.doMigrate() }

        // The one row is flagged and the manager reports the migration as done; the stores are
        // closed at the end.
        assertEquals(listOf(true), skipped.all.map { it.migratedToGen2 })
        assertTrue(manager.isMigratedToGen2())
        stores.forEach { it.getBoxStore().close() }
    }

    @Test
    fun freeUpOffersOnlyTheChosenFoldersEachItemOnce() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(FreeUpPreference.PREF_NAME, Context.MODE_PRIVATE)
        val pref = FreeUpPreference(prefs).apply {
            freeUpMode = FreeUpPreference.FreeUpMode.CUSTOM
            // Picking DCIM/Camera in the folder list also picks the DCIM root.
            selectedFolderSet = setOf("external_primary:/DCIM/", "external_primary:/DCIM/Camera/")
        }
        val handler = FreeUpSpaceHandler(pref, FreeUpSelectionManager())
        // One file is in DCIM/Camera, one in the unselected DCIM/Screenshots and one in the DCIM
        // root.
        val paths = listOf("DCIM/Camera/a.jpg", "DCIM/Screenshots/b.jpg", "DCIM/c.jpg").map { "external_primary:/$it" }
        // Item ids 50 to 52 and media store ids 60 to 62, in path order.
        handler.setSourceData(paths.mapIndexed { i, path -> ImageTable(itemId = 50L + i, mediaStoreId = 60L + i, localPath = path) })
        // calculate runs in a coroutine that nothing waits on, so isReady becoming true is the
        // only signal that it has finished.
        CoroutineScope(Dispatchers.IO).launch { handler.calculate() }
        assertTrue("calculated", waitUntil { handler.isReady.value == true })
        // Sorted so the display order does not matter; the Camera file lies under both selected
        // folders yet must appear once, and the Screenshots file not at all.
        assertEquals(listOf(paths[0], paths[2]), handler.displayList.mapNotNull { it.localPath }.sorted())
    }

    @Test
    fun listsAreOrderedByTheChosenKeyThenTheOthers() {
        fun image(id: Long, name: String, time: Long, size: Long) = TimelineImage(itemId = id, fileName = name, time = time, fileSize = size)
        // Two images share the name img9.jpg, at times 300 and 200, and two share size 5.
        val images = listOf(image(1, "img10.jpg", 100, 5), image(2, "img9.jpg", 300, 5), image(3, "img9.jpg", 200, 7))
        val imageOrder = { by: SortBy, direction: SortDirection -> SortingManager.getSortedImageList(images, by, direction).map { it.itemId } }
        // Natural order puts img9 before img10 because 9 < 10; the two img9 files tie and go by
        // time ascending, 200 then 300, giving 3, 2, 1.
        assertEquals(listOf(3L, 2L, 1L), imageOrder(SortBy.FILENAME, SortDirection.ASC))   // natural order, then time
        // Times 300, 200, 100 give 2, 3, 1.
        assertEquals(listOf(2L, 3L, 1L), imageOrder(SortBy.TAKEN_TIME, SortDirection.DESC))
        // Sizes 5, 5, 7: the two with size 5 go by time, 100 before 300, giving 1 and 2, then 3.
        assertEquals(listOf(1L, 2L, 3L), imageOrder(SortBy.FILE_SIZE, SortDirection.ASC))  // equal sizes by time

        fun album(id: Long, name: String, created: Long, sharedAt: Long?) =
            AlbumTable(name = name, createTime = created).apply { this.id = id; sharingMtime = sharedAt }
        // Beach has no sharing time; Alps and Zoo share a create time.
        val albums = listOf(album(1, "Beach", 10, null), album(2, "Alps", 20, 5), album(3, "Zoo", 20, 1))
        val albumOrder = { page: Page, by: AlbumSortBy -> SortingManager.getSortedAlbumList(page, albums, by, SortDirection.DESC).map { it.id } }
        // Alps and Zoo tie at 20 and are named in descending order, Zoo before Alps, then Beach at
        // 10.
        assertEquals(listOf(3L, 2L, 1L), albumOrder(Page.ALBUM_TAB, AlbumSortBy.CREATE_TIME))               // same time: by name
        // Sharing times 5, 1 and none (taken as 0), descending, give 2, 3, 1.
        assertEquals(listOf(2L, 3L, 1L), albumOrder(Page.SHARED_WITH_OTHERS, AlbumSortBy.SHARE_MOD_TIME))  // none counts as 0
    }
}
