/*
 * Moves session cookies from a relay record's old real URL to its new host when connectivity
 * changes, and clears the stored relay record when a connection fails. The base RelayService
 * drives these callbacks. The record key comes from the injected LoginInfoManager, and the cookies
 * live in the injected ConnectionManager's store. Work starts through enqueueWork.
 */
package com.zalvono.projectkailash.datasource.network.relay

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.LoginInfoManager
import com.zalvono.sylibx.syhttp3.relay.RelayRecord
import com.zalvono.sylibx.syhttp3.relay.RelayRecordKey
import com.zalvono.sylibx.syhttp3.relay.RelayService
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import dagger.android.AndroidInjection
import java.io.IOException
import java.net.HttpCookie
import java.net.URISyntaxException
import javax.inject.Inject

class ConnectivityService : RelayService() {

    @Inject
    lateinit var loginInfoManager: LoginInfoManager

    @Inject
    lateinit var connectionManager: ConnectionManager

    override fun onCreate() {
        // Injection runs first so both lateinit fields are set before base-class setup; reading
        // them earlier throws UninitializedPropertyAccessException.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onConnectivityChanged(recordKey: RelayRecordKey, oldRecord: RelayRecord, newRecord: RelayRecord) {
        val oldURL = oldRecord.realURL
        // If either side has no real URL, the cookie store is left untouched and the change is
        // only logged.
        if (oldURL == null) {
            Log.e(TAG, "oldURL == null")
            return
        }
        val newURL = newRecord.realURL
        if (newURL == null) {
            Log.e(TAG, "newURL == null")
            return
        }

        try {
            val oldUri = oldURL.toURI()
            val newUri = newURL.toURI()

            val cookieStore = connectionManager.cookieStore

            // Copy the cookies of the old address over to the new host
            cookieStore.get(oldUri).forEach { cookie ->
                val newCookie = HttpCookie(cookie.name, cookie.value).apply {
                    // Only the new host becomes the domain, so each cookie is re-added under that
                    // host with the same name, value and path; attributes not set here, such as
                    // HttpOnly or the comment, are dropped.
                    domain = newUri.host
                    path = cookie.path
                    version = cookie.version
                    maxAge = cookie.maxAge
                    discard = cookie.discard
                    secure = cookie.secure
                }
                // The old cookies are not removed, so both hosts end up holding copies.
                cookieStore.add(newUri, newCookie)
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    override fun getRelayRecordKey(): RelayRecordKey {
        return loginInfoManager.provideRelayRecord()
    }

    override fun onConnectFail(ioe: IOException, recordKey: RelayRecordKey, record: RelayRecord) {
        super.onConnectFail(ioe, recordKey, record)
        // The stored record for this key is cleared after the base handling runs.
        RelayUtil.clearRelayRecord(recordKey)
    }

    companion object {

        private const val TAG = "ConnectivityService"
        private const val JOB_ID = 1000

        /**
         * Every enqueue uses the fixed job id 1000, since JobIntentService expects one id per
         * service class.
         */
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, ConnectivityService::class.java, JOB_ID, work)
        }
    }
}
