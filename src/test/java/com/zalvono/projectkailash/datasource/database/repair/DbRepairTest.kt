/*
 * Runs the main store's repair steps on a store that setUp fills with five images and one person.
 * DbValidationProbe checks the store, and DbHealthMonitor turns probe results and failures into a
 * DbRepairState kept in DbRepairPreferenceManager. ShadowSalvageRunner copies rows inside a
 * RepairJobRunner whose gate the monitor controls. onAppStart tells whether a probe or a salvage
 * should be scheduled, and claimShadowSalvageRun limits how often a salvage may run. setUp
 * switches on both probing and repair so each path can run.
 */
package com.zalvono.projectkailash.datasource.database.repair

import android.app.Application
import android.content.Context
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.BoxStoreHelper
import com.zalvono.projectkailash.datasource.database.DatabaseModule
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsUtil
import io.objectbox.exception.DbFullException
import io.objectbox.exception.FileCorruptException
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The repair pipeline of the main store: probe, health gate and shadow salvage. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DbRepairTest {

    private val store = DatabaseModule.DB_NAME
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var helper: ObjectBoxHelper
    private lateinit var prefs: DbRepairPreferenceManager
    private lateinit var monitor: DbHealthMonitor

    @Before
    fun setUp() {
        val appPrefs = PreferenceManager(context, context.getSharedPreferences("test", Context.MODE_PRIVATE))
        helper = ObjectBoxHelper(context, BoxStoreHelper.get(context, store), appPrefs)
        // Six rows in all, five images here and one person below, which the salvage test expects
        // to copy.
        helper.imageTableBox.put((1L..5L).map { ImageTable(itemId = it) })
        helper.personTableBox.put(PersonTable(id = 9))
        prefs = DbRepairPreferenceManager(DbRepairPreferenceManager.rawPrefs(context))
        prefs.probeEnabled = true
        prefs.repairEnabled = true
        // The monitor shares prefs with the test, so the state it writes is read back through
        // prefs.getState.
        monitor = DbHealthMonitor(prefs, FirebaseAnalyticsHelper(FirebaseAnalyticsUtil(context)))
    }

    @After
    fun tearDown() = helper.boxStore.close()

    /**
     * The store's file on disk, which the probe test overwrites.
     */
    private fun dataFile() = File(context.filesDir, "objectbox/$store/data.mdb")

    @Test
    fun probeAfterAnUpdateFindsADamagedFileAndOpensTheSalvageGate() {
        // An updated install asks for a probe.
        assertTrue(monitor.onAppStart(isUpdatedInstall = true).scheduleProbe)
        // The data file is overwritten with 64 identical bytes, so it no longer reads as a valid
        // store.
        dataFile().writeBytes(ByteArray(64) { 7 })

        val outcome = DbValidationProbe(helper).probeMainStore { true }

        // The failure is classed as structural and reported from the validate stage.
        assertTrue(outcome is ProbeOutcome.Structural && outcome.stage == DbValidationProbe.STAGE_VALIDATE)
        monitor.onProbeResult(store, outcome)
        assertEquals(DbRepairState.REPAIR_NEEDED, prefs.getState(store))
        // With REPAIR_NEEDED stored, the next ordinary start schedules a shadow salvage.
        assertTrue(monitor.onAppStart(isUpdatedInstall = false).scheduleShadowSalvage)
        // Three attempts per store generation, then the gate closes.
        assertEquals(listOf(true, true, true, false), List(4) { monitor.claimShadowSalvageRun(store) })
        // Once the claims are used up, shouldRunShadowSalvage also reports the gate shut.
        assertFalse(monitor.shouldRunShadowSalvage(store))
    }

    @Test
    fun healthyProbeClearsTheStateAndIsNotRepeatedForTheSameModel() {
        monitor.onAppStart(isUpdatedInstall = true)
        // Probes the undamaged store filled in setUp.
        monitor.onProbeResult(store, DbValidationProbe(helper).probeMainStore { true })

        assertEquals(DbRepairState.NONE, prefs.getState(store))
        // A second updated start does not ask for another probe.
        assertFalse(monitor.onAppStart(isUpdatedInstall = true).scheduleProbe)
    }

    @Test
    fun shadowSalvageCopiesEveryRowAndLeavesNoRunDirectory() {
        // A corruption failure marks the store as needing repair, which opens the gate the job
        // checks.
        monitor.onDbFailure(store, FileCorruptException("page checksum"))
        // Free space is reported as Long.MAX_VALUE so the space check never stops the copy.
        val runner = ShadowSalvageRunner(context, helper, prefs).apply { usableSpaceProvider = { Long.MAX_VALUE } }

        var outcome: ShadowSalvageOutcome? = null
        val finished = CountDownLatch(1)
        // The job runs on Dispatchers.IO; the gate decides whether it may start, and the work runs
        // the salvage and passes its outcome to the callback.
        val job = RepairJobRunner(CoroutineScope(Dispatchers.IO), SalvageJobWork.gate(monitor),
            SalvageJobWork.work(runner, monitor) { outcome = it })

        // start returns true when the gate lets the job begin; its callback releases the latch
        // once the job ends.
        assertTrue(job.start { finished.countDown() })
        assertTrue(finished.await(20, TimeUnit.SECONDS))
        assertEquals(6L, (outcome as ShadowSalvageOutcome.Success).report.totalCopiedRows)
        // The shadow run directory must be missing or empty afterwards.
        assertTrue(File(context.filesDir, "db_repair_shadow/$store").list().isNullOrEmpty())
        // The job recorded the result: this generation's salvage is done.
        assertFalse(monitor.shouldRunShadowSalvage(store))
    }

    @Test
    fun secondCorruptionWithinThirtyDaysOfARepairDisablesTheStore() {
        // A fixed clock starting at day 100 is set through nowProvider, so the repair time and the
        // later failures lie at known distances.
        var now = TimeUnit.DAYS.toMillis(100)
        monitor.nowProvider = { now }
        prefs.setState(store, DbRepairState.OBSERVING)
        prefs.setRepairedAt(store, now)

        now += TimeUnit.DAYS.toMillis(1)
        // One day after the repair, while OBSERVING, a corruption moves the store back to
        // REPAIR_NEEDED.
        monitor.onDbFailure(store, FileCorruptException("again"))
        assertEquals(DbRepairState.REPAIR_NEEDED, prefs.getState(store))

        prefs.setState(store, DbRepairState.OBSERVING)
        now += TimeUnit.DAYS.toMillis(1)
        monitor.onDbFailure(store, FileCorruptException("again"))
        // A second corruption one more day later, still within thirty days of the recorded repair,
        // disables the store until the user is told.
        assertEquals(DbRepairState.DISABLED_PENDING_USER_NOTICE, prefs.getState(store))
    }

    @Test
    fun failuresThatAreNotCorruptionLeaveTheStateAlone() {
        // Running out of space is not corruption, so the main store stays NONE.
        monitor.onDbFailure(store, DbFullException("full"))
        // A corruption reported for another store name changes neither that store's state nor the
        // main store's.
        monitor.onDbFailure("Upload_Queue.db", FileCorruptException("x"))
        assertEquals(DbRepairState.NONE, prefs.getState(store))
        assertEquals(DbRepairState.NONE, prefs.getState("Upload_Queue.db"))
    }

    @Test
    fun canaryRejectsRepeatedOrDescendingIdsComparedUnsigned() {
        // Compared unsigned, -1 is the largest value, so 2000, 2001, -1 ascends and the call
        // returns -1.
        assertEquals(-1L, DbValidationProbe.checkCanaryPage(2000, longArrayOf(2000, 2001, -1)))
        // A repeated id throws DbCanaryAnomalyException.
        assertTrue(runCatching { DbValidationProbe.checkCanaryPage(null, longArrayOf(1, 1)) }.exceptionOrNull() is DbCanaryAnomalyException)
        // With -1 as the first argument, the largest value when compared unsigned, the id 5 counts
        // as descending and throws.
        assertTrue(runCatching { DbValidationProbe.checkCanaryPage(-1, longArrayOf(5)) }.exceptionOrNull() is DbCanaryAnomalyException)
    }
}
