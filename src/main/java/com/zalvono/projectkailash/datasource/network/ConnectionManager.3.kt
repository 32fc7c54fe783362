package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.SynoApiAuth
import com.zalvono.projectkailash.datasource.network.api.SynoApiEncryption
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.EncryptVo
import com.zalvono.projectkailash.util.event.ForceLogoutEvent
import com.zalvono.projectkailash.util.event.OtpNeededEvent
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.syhttp3.cookieStore.CipherPersistentCookieStore
import com.zalvono.sylibx.syhttp3.relay.RelayException
import java.net.HttpCookie
import java.net.URI
import java.util.concurrent.ExecutorService
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Singleton
class ConnectionManager @Inject constructor(
    private val cookieStore: CipherPersistentCookieStore,
    private val loginInfoManager: LoginInfoManager
) {
    private val waitReLoginLock = Mutex()
    private var currentQueryAllExecutor: ExecutorService? = null
    private var mSessionId: String? = null

    private suspend fun doEncryptionReq(): EncryptVo.CipherData =
        executeCall(false) { SynoApiEncryption.getInfoResponse(this@ConnectionManager) }
            .body()?.data ?: throw ApiException()

    @Throws(ApiException::class, JSONException::class, RelayException::class)
    suspend fun login() {
        clearCookies()
        doAuthReq()
    }

    // Removes only the session cookies, keeping the others in the store
    private fun clearCookies() {
        val cookiesToRemove = ArrayList<Pair<URI, HttpCookie>>()
        for (uri in cookieStore.getURIs()) {
            for (cookie in cookieStore.get(uri)) {
                if (cookie.name in LOGOUT_CLEAR_COOKIES) {
                    cookiesToRemove.add(Pair(uri, cookie))
                }
            }
        }
        // Removal happens after the scan so the store is not changed while it is being iterated.
        for ((uri, cookie) in cookiesToRemove) {
            cookieStore.remove(uri, cookie)
        }
    }

    fun logout() {
        currentQueryAllExecutor?.shutdownNow()
        try {
            SynoApiAuth.getLogoutCall(this, getSessionId())?.enqueue(object : Callback<BaseVo> {
                override fun onResponse(call: Call<BaseVo>, response: Response<BaseVo>) {}

                override fun onFailure(call: Call<BaseVo>, t: Throwable) {}
            })
        } catch (e: ApiException) {
        }
        // Runs at once, without waiting for the logout reply. It also runs when building the
        // logout call throws ApiException.
        resetEnvironment()
    }

    @Throws(RelayException::class, JSONException::class)
    private suspend fun doAuthReq() {
        executeCall(false) {
            SynoApiAuth.getLoginResponse(
                this@ConnectionManager,
                loginInfoManager.getAccount(),
                loginInfoManager.getPassword(),
                loginInfoManager.getOtpCode(),
                loginInfoManager.getTrustDevice()
            )
        }.body()?.data?.did.also {
            // The OTP device id is stored only when the reply carries one.
            if (it != null) {
                setOtpDeviceId(it)
            }
        }
    }

    @Throws(ApiException::class, JSONException::class, RelayException::class)
    suspend fun tryReLogin(otpCode: Int? = null, trustDevice: Boolean? = null) {
        // Only one caller runs the login. The others wait up to 30 s (30000 ms) for it to finish,
        // then return without logging in themselves.
        if (!waitReLoginLock.tryLock()) {
            waitReLoginLock.waitForUnlocked(30.seconds.inWholeMilliseconds)
            return
        }
        try {
            if (otpCode != null) {
                loginInfoManager.setOtpCode(otpCode.toString())
                loginInfoManager.setTrustDevice(trustDevice ?: false)
            } else {
                // Without an OTP code, the stored code and trust flag are cleared so a stale code
                // is not sent again.
                loginInfoManager.setOtpCode(null)
                loginInfoManager.setTrustDevice(false)
            }
            mSessionId = null
            login()
        } catch (e: ApiException) {
            if (ApiException.determineForceLogoutError(e)) {
                EventBus.getDefault().post(ForceLogoutEvent())
                throw ApiException.getHandled()
            }

            if (ApiException.needOtp(e.errorCode)) {
                SyLog.d("[OTP] During API req, errCode: ${e.errorCode}, did: ${getCensoredOtpDeviceId()}", e)
                // This flag lives in the companion object, so all instances share it. It stays
                // true until releaseAskingOtpLock() is called.
                isAskingOtp.value = true
                EventBus.getDefault().post(OtpNeededEvent(e.errorCode))
                throw ApiException.getHandled()
            }

            throw e
        } finally {
            // Runs on every exit path, including the rethrows above, so waiting callers are not
            // held for the full 30 s.
            waitReLoginLock.unlockIfLocked()
        }
    }

    fun releaseAskingOtpLock() {
        isAskingOtp.value = false
    }

    fun isAskingOtpPhase(): Boolean {
        return isAskingOtp.value
    }

    suspend fun awaitAskingOtpPhaseEnd() {
        // First waits for the OTP phase to end, then for any re-login in progress. If a new OTP
        // phase began meanwhile, it waits again.
        isAskingOtp.first { !it }
        while (true) {
            waitReLoginLock.waitForUnlocked(30.seconds.inWholeMilliseconds)
            if (isAskingOtp.value) {
                isAskingOtp.first { !it }
            } else {
                break
            }
        }
    }

    @Throws(ApiException::class, JSONException::class, RelayException::class)
    suspend fun doBackupReconnect(delay: Int, retry: Int = 1) {
        if (retry <= 0) {
            throw Throwable()
        }
        try {
            mSessionId = null
            login()
        } catch (e: Exception) {
            // The retry count is the number of login attempts: retry = 3 allows three. Only the
            // last failure is rethrown.
            if (retry > 1) {
                doBackupReconnect(delay, retry - 1)
            } else {
                throw e
            }
        }
    }

    companion object {
        private val LOGOUT_CLEAR_COOKIES = arrayOf("id", "sharing_sid")
        private val isAskingOtp = MutableStateFlow(false)
    }
}
