package com.zalvono.projectkailash

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.ui.login.LoginActivity
import com.zalvono.projectkailash.ui.login.LoginViewModel
import com.zalvono.stubserver.StubServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The parts of the app's process that Android runs and Robolectric leaves out or keeps between tests:
 * Android creates every content provider of the manifest when the process starts (androidx.startup's
 * one initialises WorkManager), and a test's activities end with it, so that nothing they registered
 * (EventBus, observers) receives work that a test's threads finish later, and the process's singletons
 * go with it.
 */
class AndroidProcess {
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
    }

    fun <T : Activity> launch(controller: ActivityController<T>): T {
        controllers += controller
        return controller.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Signs in to the stand-in [server] (as "admin" unless told) from the login screen, as a user does; returns that screen. */
    fun signIn(server: StubServer, account: String = "admin", password: String = "secret"): LoginActivity {
        val login = launch(Robolectric.buildActivity(LoginActivity::class.java))
        val vm = ViewModelProvider(login, login.viewModelFactory)[LoginViewModel::class.java]
        vm.login("127.0.0.1:${server.port()}", account, password, false)
        assertTrue("signed in", waitUntil { vm.isBusyLiveData.value?.stat == RequestStatus.complete().stat })
        return login
    }

    /** Ends the activities the test started, newest first, as the system would on leaving the app. */
    fun end() {
        controllers.asReversed().filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        controllers.clear()
        shadowOf(Looper.getMainLooper()).idle()
        // The next test is a new process, whose startup provider makes androidx.startup's and
        // WorkManager's one instances anew, and whose Glide is new.
        Glide.tearDown()
        clear(AppInitializer::class.java, "sInstance")
        clear(WorkManagerImpl::class.java, "sDelegatedInstance", "sDefaultInstance")
    }

    private fun clear(type: Class<*>, vararg fields: String) = fields.forEach {
        type.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }
}

/** Runs the main looper until [condition] holds or [timeoutMs] pass; tells whether it held. */
fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}

/** As [waitUntil], failing the test when the time runs out. */
fun awaitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) = assertTrue("timed out", waitUntil(timeoutMs, condition))
