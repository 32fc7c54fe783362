/*
 * Tests similar-photo stacks and the recently added smart album through the image repository, the
 * wizard view model and the lightbox and delete screens. The server is a StubServer over a copy of
 * SampleData made for each test. signIn starts the process, the server and the login, then syncs
 * twice so that both the timeline and its stacks are stored before any test runs. Stack tests
 * either turn stacks on through WizardViewModel and read the timeline, or edit the stored group
 * through repository calls and compare it with what listSimilar returns from the server. The
 * upload test sends a copy of a sample photo and checks that it leads both the server's cover
 * listing and the local recently added query.
 */
package com.zalvono.projectkailash.datasource

import android.content.DialogInterface
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.awaitUntil
import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService
import com.zalvono.projectkailash.datasource.item.SimilarGroup
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.StackOpBottomSheet
import com.zalvono.projectkailash.ui.delete.DeleteActivity
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.lightbox.datasource.getCurrentItem
import com.zalvono.projectkailash.ui.lightbox.datasource.getSubItem
import com.zalvono.projectkailash.ui.login.LoginActivity
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.wizard.WizardViewModel
import com.zalvono.projectkailash.upload.UploadProgress
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.stubserver.SampleData
import com.zalvono.stubserver.StubServer
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/**
 * Similar-photo stacks and the recently added album, as the app lists and edits them on the stand-in
 * server, whose samples hold three near-identical photos (pier_1..3.jpg).
 */
@RunWith(RobolectricTestRunner::class)
class SimilarStacksTest {

    private lateinit var server: StubServer
    private lateinit var data: Path
    private lateinit var login: LoginActivity
    private val process = AndroidProcess()
    /**
     * Lazy, so the service is first created inside signIn after the sign-in has run; only its
     * imageRepository is kept.
     */
    private val repo by lazy { Robolectric.buildService(ListLocalItemJobService::class.java).create().get().imageRepository }
    /**
     * A getter, so every use reads the connection manager from the repository at that moment.
     */
    private val cm get() = repo.connectionManager

    @Before
    fun signIn() {
        process.start()
        data = Files.createTempDirectory("photos").also { SampleData.writeIfEmpty(it) }
        server = StubServer.start(0, data, "admin", "secret")
        login = process.signIn(server)
        // The first update lists the timeline, the next one its stacks.
        runBlocking { repo.updateImageDB(false); repo.updateImageDB(false) }
    }

    @After
    fun stopServer() {
        process.end()
        server.stop()
    }

    /** Turns stacks on as the first-run wizard does; returns the timeline then listed. */
    private fun turnStacksOn(): List<TimelineImage> {
        // Taken from the login activity's ViewModelProvider with its factory.
        val wizard = ViewModelProvider(login, login.viewModelFactory)[WizardViewModel::class.java]
        wizard.personalSimilarPermitted = true
        // commitWizardApi completes asynchronously; the wait below blocks until
        // isCompletedLiveData turns true.
        wizard.commitWizardApi()
        awaitUntil { wizard.isCompletedLiveData.value == true }
        // Same wait as elsewhere: the first non-empty timeline, within 10 seconds.
        return repo.observeTimelineHelper(false).filter { it.timelineImages.isNotEmpty() }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().timelineImages
    }

    @Test
    fun turningStacksOnInTheWizardShowsNearIdenticalPhotosAsOneStack() {
        // Subscribed before the wizard commits so no emission is missed; test() records every
        // value sent.
        val told = repo.userSettingsManager.similarEnablingChangeSubject.test()
        val timeline = turnStacksOn()
        assertTrue("the timeline is told that stacks changed", true in told.values())  // a settings refresh of the start may tell "unchanged" too

        // With stacks on, the three pier photos show as one timeline entry; single fails if more
        // than one pier entry still shows.
        val stack = timeline.single { it.fileName?.startsWith("pier_") == true }
        assertEquals(3, stack.similarGroup?.count)
    }

    @Test
    fun keepThisInTheViewerDeletesOnlyTheRestOfTheStack() {
        val timeline = turnStacksOn()
        // MainActivity is started before the viewer, which opens at the timeline index of the
        // stack entry.
        process.launch(Robolectric.buildActivity(MainActivity::class.java))
        val viewer = process.launch(Robolectric.buildActivity(LightboxActivity::class.java,
            LightboxActivity.getStartTimelineIntent(login, timeline.indexOfFirst { it.fileName?.startsWith("pier_") == true })))
        // The viewer loads its items asynchronously, so the test waits until its current item is
        // the stack.
        awaitUntil { getCurrentItem(viewer.mViewModel)?.isSimilarGroup == true }
        viewer.mViewModel.setSimilarStackPosition(getCurrentItem(viewer.mViewModel)!!.similarGroup!!.groupId, 1)  // the strip moved on
        // Position 1 in the group is the sub-item read here as the photo to keep.
        val kept = getSubItem(viewer.mViewModel)!!.fileName

        // The menu action starts DeleteActivity; its intent is then taken from the viewer shadow's
        // next started activity.
        viewer.onBottomSheetItemSelected(RoboMenuItem(R.id.action_keep_this_delete_rest))
        val delete = process.launch(Robolectric.buildActivity(DeleteActivity::class.java, shadowOf(viewer).nextStartedActivity))
        // Were the stacks' sheet to ask, the user answers "All items in the stack"; then confirms.
        (delete.supportFragmentManager.findFragmentByTag("StackOpBottomSheet") as? StackOpBottomSheet)?.run {
            // The sheet's entry is found by its visible title, so the choice follows the string
            // resource; when no sheet is shown this step is skipped.
            onItemClick(data.first { it.title == delete.getString(R.string.str_stack_op_all_items) })
        }
        // Deletion goes ahead only after the confirmation dialog appears; its positive result is
        // then passed straight to onDialogResult.
        awaitUntil { delete.supportFragmentManager.fragments.any { it is SimpleAlertDialog } }
        delete.onDialogResult(DeleteActivity.DIALOG_DELETE_SELECTION_FILES, DialogInterface.BUTTON_POSITIVE, null)
        // Waiting for isFinishing makes sure the delete has completed before the files are
        // checked.
        awaitUntil { delete.isFinishing }
        // Only the kept photo may remain among the pier files in the server's folder on disk.
        assertEquals(listOf(kept), Files.list(data).map { it.fileName.toString() }.filter { it.startsWith("pier_") }.toList())
    }

    @Test
    fun setCoverRemoveUnstackUndoAndDeleteChangeTheServersStack() {
        // Reads the server's current stacks, independent of the local table.
        fun server() = runBlocking(Dispatchers.IO) { cm.listSimilar(false, null) }
        // Builds the local group from the only similar row that still has images; single fails if
        // there are none or several.
        fun group() = SimilarGroup.get(repo.objectBoxHelper.similarTableBox.all.single { it.images.isNotEmpty() })
        val before = group()
        // Destructuring takes the first two items that are not the top pick, so the stack needs at
        // least two others.
        val (cover, other) = before.images.map { it.itemId }.filter { it != before.topPick }

        // Each step passes a fresh group() so the repository sees the state the previous step
        // left.
        runBlocking { repo.similarSetTopPick(group(), cover, false) }
        assertEquals(cover, server().single().topPick)
        assertEquals(cover, group().topPick)

        runBlocking { repo.similarRemoveItemFromStack(group(), listOf(other), false) }
        // Removing other leaves the original top pick and the new cover on the server.
        assertEquals(setOf(before.topPick, cover), server().single().itemId.toSet())
        assertEquals(2, group().count)

        runBlocking { repo.similarUngroup(listOf(group()), false) }
        assertEquals(emptyList<Any>(), server())
        // After ungrouping, every stored image is its own top pick and points at no group, with
        // target id 0.
        assertTrue(repo.objectBoxHelper.imageTableBox.all.all { it.isTopPick && it.similarGroup.targetId == 0L })

        runBlocking { repo.similarUndo(before, listOf(before.topPick, cover), cover, false) }
        // Undo must restore the original group id with the two remaining photos and cover as the
        // top pick.
        assertEquals(listOf(Triple(before.groupId, setOf(before.topPick, cover), cover)),
            server().map { Triple(it.id, it.itemId.toSet(), it.topPick) })

        // What "keep this, delete the rest" leaves: a stack of one photo is no stack.
        val rest = repo.objectBoxHelper.imageTableBox.get(before.topPick)
        // The original top pick is deleted on the server directly, which would leave cover alone
        // in the group.
        runBlocking(Dispatchers.IO) { cm.deleteItems(emptyList(), listOf(TimelineImage.fromImageTable(rest))) }
        assertEquals(emptyList<Any>(), server())
    }

    @Test
    fun recentlyAddedOpensOnTheNewestUpload() {
        // The copy is placed in the app's cache so a file uri for it can be built.
        val file = File(login.cacheDir, "upload/beach.jpg").apply { parentFile!!.mkdirs() }
        Files.copy(data.resolve("blue.jpg"), file.toPath())
        // initFileInfo fills the task's file details from srcUri before the upload.
        val task = UploadQueueTable(srcUri = Uri.fromFile(file).toString()).apply { initFileInfo(login) }
        // A listener that ignores progress, since uploadAsync takes one.
        val progress = object : UploadProgress.Progress {
            override fun onProgress(progressData: UploadProgress.ProgressData) {}
        }
        // await holds the test until the deferred upload has finished, before any listing is read.
        runBlocking(Dispatchers.IO) { cm.uploadAsync(task, progress, "admin", false, false, false).await() }

        val cover = runBlocking { cm.listTimelineImageCover(AlbumRepository.SmartAlbumType.RECENTLY_ADDED, false) }
        // The server's recently added cover listing must start with the new upload.
        assertEquals("beach.jpg", cover.first().fileName)
        runBlocking { repo.updateImageDB(false) }
        // After a sync, the local recently added query must also list it first.
        assertEquals("beach.jpg", repo.objectBoxHelper.getRecentlyAddedQuery(false).find().first().fileName)
    }
}
