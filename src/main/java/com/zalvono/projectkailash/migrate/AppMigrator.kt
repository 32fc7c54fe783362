/*
 * Runs five migration managers one after another on a background coroutine, then completes a
 * deferred that callers can await or poll. While a step runs, a registered lifecycle owner and
 * observer are attached on the main thread to that step's message LiveData and detached when the
 * step returns. This lets a screen follow progress from whichever step is current. The
 * registration is cleared once all steps finish.
 */
package com.zalvono.projectkailash.migrate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zalvono.projectkailash.util.migrate.appwidget.MigrateAppWidgetSettings
import com.zalvono.projectkailash.util.migrate.diffversionpref.MigrateDiffVersionPrefStoreManager
import com.zalvono.projectkailash.util.migrate.gen2.UpgradeGen2Manager
import com.zalvono.projectkailash.util.migrate.listingfix.ListingOffsetMigrateManager
import com.zalvono.projectkailash.util.migrate.similar.UpgradeSimilarManager

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class AppMigrator @Inject constructor(
    upgradeGen2Manager: UpgradeGen2Manager,
    listingOffsetMigrateManager: ListingOffsetMigrateManager,
    upgradeSimilarManager: UpgradeSimilarManager,
    migrateDiffVersionPrefStoreManager: MigrateDiffVersionPrefStoreManager,
    migrateAppWidgetSettings: MigrateAppWidgetSettings,
) {
    /**
     * The list order is the run order, and each doMigrate is awaited before the next step starts.
     */
    private val MIGRATOR_LIST = listOf(
        upgradeGen2Manager,
        listingOffsetMigrateManager,
        upgradeSimilarManager,
        migrateDiffVersionPrefStoreManager,
        migrateAppWidgetSettings,
    )

    /**
     * This completes only after every step returns; if a step throws, the loop stops and it stays
     * incomplete.
     */
    private val ready = CompletableDeferred<Unit>()

    internal var currentMigrator: AbsMigrateManager? = null

    private var migrateObserverLifecycleOwner: LifecycleOwner? = null
    private var migrateMsgObserver: Observer<String>? = null

    fun migrate() {
        CoroutineScope(Dispatchers.Default).launch {
            for (migrator in MIGRATOR_LIST){
                currentMigrator = migrator
                // LiveData.observe must run on the main thread, hence the switch from
                // Dispatchers.Default.
                migrateObserverLifecycleOwner?.let { lifecycleOwner ->
                    migrateMsgObserver?.let { observer ->
                        withContext(Dispatchers.Main) {
                            currentMigrator?.messageLiveData?.observe(lifecycleOwner, observer)
                        }

                    }
                }
                currentMigrator?.doMigrate()
                migrateMsgObserver?.let { observer ->
                    withContext(Dispatchers.Main) {
                        currentMigrator?.messageLiveData?.removeObserver(observer)
                    }
                }
            }
            ready.complete(Unit)
            migrateObserverLifecycleOwner = null
            migrateMsgObserver = null
        }
    }

    /**
     * Must be called on the main thread, and if called mid-run it attaches to the current step at
     * once while the loop attaches later steps. After completion currentMigrator still holds the
     * last step, so the observer gets that step's latest message.
     */
    fun setMigrateMsgObserver(lifecycleOwner: LifecycleOwner, observer: Observer<String>) {
        migrateObserverLifecycleOwner = lifecycleOwner
        migrateMsgObserver = observer
        currentMigrator?.messageLiveData?.observe(lifecycleOwner, observer)
    }

    suspend fun awaitReady() = ready.await()
    
    /**
     * Non-suspending check, true once every step has finished.
     */
    fun isReady(): Boolean = ready.isCompleted
}
