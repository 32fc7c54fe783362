/*
 * Shows one connection detail of the current login as a settings row, either the connection type
 * or the address, chosen by a styled attribute read once at construction. Construction reads the
 * type, then injects dependencies, sets the matching title and fills the summary from
 * LoginInfoManager's current URL. While the row is attached it is registered with
 * RelayEventManager, and each relay event recomputes the summary on the main thread. Injection has
 * to run before the first summary update because the summary reads the injected manager.
 */
package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.network.LoginInfoManager
import com.zalvono.projectkailash.util.androidInjector
import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylibx.applog.syhttp3.SyLogUtil
import com.zalvono.sylibx.syhttp3.events.RelayEvent
import com.zalvono.sylibx.syhttp3.events.RelayEventManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl

class QuickConnectConnectionPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.preference.R.attr.preferenceStyle,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes), RelayEventManager.Callback {

    @Inject
    lateinit var loginInfoManager: LoginInfoManager

    /**
     * Declared above the init block, so Kotlin initializes it first and inject() can already
     * branch on it.
     */
    private val type = parseType(attrs)

    private enum class Type(val value: Int) {
        QUICK_CONNECT(0),
        ADDRESS(1),
        ;

        companion object {
            /**
             * Any unmatched value falls back to QUICK_CONNECT, so 5 maps to QUICK_CONNECT and 1
             * maps to ADDRESS.
             */
            fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: QUICK_CONNECT
        }
    }

    init {
        inject()
    }

    override fun onAttached() {
        super.onAttached()
        // Relay events are only received while the row is attached.
        RelayEventManager.addCallback(this)
    }

    override fun onDetached() {
        // The callback is removed before the base detach runs, so a detached row gets no further
        // updates.
        RelayEventManager.removeCallback(this)
        super.onDetached()
    }

    override suspend fun onEvent(event: RelayEvent) {
        // onEvent is a suspend callback that may run on any dispatcher, and the summary change
        // touches the UI, so it is moved to Main.
        withContext(Dispatchers.Main) {
            updateSummary()
        }
    }

    private fun parseType(attrs: AttributeSet?): Type {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuickConnectConnectionPreference)
        // Reads index 0 of the styleable array, and a missing attribute yields 0, which is
        // QUICK_CONNECT.
        val typeValue = typedArray.getInt(0, Type.QUICK_CONNECT.value)
        typedArray.recycle()
        return Type.fromValue(typeValue)
    }

    private fun inject() {
        context.androidInjector().inject(this)
        when (type) {
            Type.QUICK_CONNECT -> setTitle(R.string.dev_quick_connect)
            Type.ADDRESS -> setTitle(R.string.dev_address)
        }
        updateSummary()
    }

    private fun updateSummary() {
        val httpUrl: HttpUrl? = loginInfoManager.httpUrl
        // With no login URL the summary shows "---" for either type.
        val address = if (httpUrl == null) {
            "---"
        } else {
            // Built from the login URL's host, scheme and port, with the same port given for both
            // port arguments.
            val synoUrl = SynoURL.composeValidURL(
                httpUrl.host,
                httpUrl.isHttps,
                httpUrl.port,
                httpUrl.port
            )
            val connectionInfo = SyLogUtil.getConnectionInfo(synoUrl!!)
            // The type picks which field of the connection info becomes the summary.
            when (type) {
                Type.QUICK_CONNECT -> connectionInfo.type
                Type.ADDRESS -> connectionInfo.address
            }
        }
        summary = address
    }
}
