/*
 * Wraps one ObjectBox store, built either under a database name with the application context and a
 * size cap, or in a given directory for tests after wiping its files. Instances come from the
 * companion factories, which set the mode fields before building the store, because getBoxStore
 * reads boxStoreInstance and the mode. getBoxStore rebuilds a closed store in the same mode, so
 * holders of this helper can keep calling it after a close. tearDownTestingBoxStore closes the
 * test store and deletes its directory's files.
 */
package com.zalvono.projectkailash.datasource.database

import android.content.Context
import com.zalvono.projectkailash.MyObjectBox
import com.zalvono.projectkailash.util.getGB
import com.zalvono.projectkailash.util.lock
import com.zalvono.projectkailash.util.maxSizeInByte
import io.objectbox.BoxStore
import java.io.File
import java.util.concurrent.locks.ReentrantLock

class BoxStoreHelper(private val context: Context) {

    /**
     * Set only by initBoxStore or initBoxStoreForTest; reading it before either has built a store
     * throws.
     */
    private lateinit var boxStoreInstance: BoxStore
    /**
     * Chooses which builder getBoxStore uses when it reopens a closed store.
     */
    private var isForTest: Boolean = false
    private var targetFilesDir: File? = null
    private var databaseName: String = ""
    /**
     * Serialises the closed-check and rebuild so two threads cannot both build a new store.
     */
    private val lock = ReentrantLock()

    companion object {
        private const val MAX_SIZE_IN_GB = 12L

        // The name set here is the store name handed to the builder, so each distinct name gets
        // its own store.
        fun get(context: Context, databaseName: String): BoxStoreHelper {
            val boxStoreHelper: BoxStoreHelper = BoxStoreHelper(context)
            boxStoreHelper.databaseName = databaseName
            boxStoreHelper.isForTest = false
            boxStoreHelper.initBoxStore()
            return boxStoreHelper
        }

        fun getForTest(context: Context, targetFilesDir: File?): BoxStoreHelper {
            val boxStoreHelper = BoxStoreHelper(context)
            boxStoreHelper.targetFilesDir = targetFilesDir
            boxStoreHelper.isForTest = true
            boxStoreHelper.initBoxStoreForTest()
            return boxStoreHelper
        }
    }

    fun getBoxStore(): BoxStore {
        // Reopen the store if it has been closed
        lock.lock {
            if (boxStoreInstance.isClosed) {
                if (isForTest) {
                    initBoxStoreForTest()
                } else {
                    initBoxStore()
                }
            }
        }
        return boxStoreInstance
    }

    private fun initBoxStore() {
        boxStoreInstance = MyObjectBox
            .builder()
            .maxSizeInByte(getGB(MAX_SIZE_IN_GB))
            .androidContext(context.applicationContext)
            .name(databaseName)
            .build()
    }

    /**
     * Deleting existing files first means every test store, including one reopened by getBoxStore,
     * starts empty; queries and their parameters are logged. With a null directory nothing is
     * built.
     */
    private fun initBoxStoreForTest() {
        targetFilesDir?.let {
            BoxStore.deleteAllFiles(it)
            boxStoreInstance = MyObjectBox.builder()
                .directory(it)
                .debugFlags(io.objectbox.DebugFlags.LOG_QUERIES or io.objectbox.DebugFlags.LOG_QUERY_PARAMETERS)
                .build()
        }
    }

    fun tearDownTestingBoxStore() {
        boxStoreInstance.close()
        targetFilesDir?.let { BoxStore.deleteAllFiles(it) }
    }
}
