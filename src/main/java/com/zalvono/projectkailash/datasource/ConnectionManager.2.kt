package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.api.SynoApiAuth
import com.zalvono.projectkailash.datasource.api.SynoApiEncryption
import com.zalvono.projectkailash.datasource.compound.CompoundVo
import com.zalvono.projectkailash.datasource.exception.ApiException
import com.zalvono.projectkailash.datasource.exception.HttpStatusException
import com.zalvono.projectkailash.datasource.exception.InvalidUrlException
import com.zalvono.projectkailash.datasource.vo.BaseDataVo
import com.zalvono.projectkailash.datasource.vo.BaseVo
import com.zalvono.projectkailash.datasource.vo.EncryptVo
import com.zalvono.projectkailash.util.unlockIfLocked
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore
import java.net.HttpCookie
import java.net.URI
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Singleton
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Singleton
class ConnectionManager {
    companion object {
        /**
         * Only cookies with these names are removed before login; all other stored cookies stay.
         */
        private val LOGOUT_CLEAR_COOKIES = arrayOf("id", "sharing_sid")
    }

    private var mSessionId: String? = null
    private var currentQueryAllExecutor: ExecutorService? = null

    private lateinit var cookieStore: CipherPersistentCookieStore
    private val waitReLoginLock = ReentrantLock()

    private suspend fun <T : BaseVo> executeCall(
        isNeedReLogin: Boolean = true,
        callBlock: suspend () -> Response<T>
    ): Response<T> {
        val response = callBlock()
        // A body without a success flag falls through to the status-code branch below, the same as
        // a missing body.
        response.body()?.let { body ->
            body.success?.let { success ->
                return if (success) {
                    // A data response must carry its data object
                    if (body is BaseDataVo<*> && body.data == null) {
                        throw ApiException(2)
                    }
                    response
                } else {
                    body.error?.let { error ->
                        // Re-login once on a permission error, other error codes go to the caller.
                        if (ApiException.isNoPermissionError(error.code) && isNeedReLogin) {
                            tryReLogin()
                            // The retry passes false, so a call re-logs in at most once and a
                            // second permission error is thrown.
                            executeCall(false, callBlock)
                        } else {
                            throw ApiException(error.code, error.errors)
                        }
                    } ?: throw JSONException("${response.javaClass.simpleName} has no error object.")
                }
            }
        } ?: run {
            // With no usable body, 405 becomes InvalidUrlException and every other status,
            // including 200, becomes HttpStatusException.
            return if (response.code() == 405) {
                throw InvalidUrlException()
            } else {
                throw HttpStatusException(response.code())
            }
        }
    }

    private suspend fun executeCompoundCall(
        ignoreInnerError: Boolean = false,
        isNeedReLogin: Boolean = true,
        callBlock: suspend () -> Response<out CompoundVo>
    ): Response<out CompoundVo> {
        val response = callBlock()
        response.body()?.data?.let { data ->
            if (data.hasFail == true && !ignoreInnerError) {
                // The first result carrying an error code decides the outcome. Error entries
                // without a code are skipped, and if none has a code the format exception below is
                // thrown.
                data.result?.forEach { result ->
                    if (result.has("error")) {
                        val errorCode = result.getAsJsonObject("error")
                            ?.getAsJsonPrimitive("code")?.asInt
                        errorCode?.let {
                            if (ApiException.isNoPermissionError(it) && isNeedReLogin) {
                                tryReLogin()
                                // Retry once without another re-login
                                return executeCompoundCall(ignoreInnerError, false, callBlock)
                            } else {
                                throw ApiException(it)
                            }
                        }
                    }
                }
                // Compound data format error
                throw JSONException("Compound response format is not correct.")
            } else {
                // Also reached when hasFail is null or ignoreInnerError is set, so inner failures
                // are then left to the caller.
                return response
            }
        } ?: run {
            return if (response.code() == 405) {
                throw InvalidUrlException()
            } else {
                throw HttpStatusException(response.code())
            }
        }
    }

    suspend fun login() {
        // Cookies are cleared before authenticating so the old session cookies are not sent with
        // the new login.
        clearCookies()
        doAuthReq()
    }

    private fun clearCookies() {
        (cookieStore.getURIs()
            .flatMap { uri ->
                cookieStore.get(uri).map { uri to it }
            }.filter { (_, cookie) ->
                cookie.name in LOGOUT_CLEAR_COOKIES
            } as List<Pair<URI, HttpCookie>>).forEach { (uri, cookie) ->
            cookieStore.remove(uri, cookie)
        }
    }

    fun logout() {
        // shutdownNow interrupts running query-all tasks rather than letting them finish.
        currentQueryAllExecutor?.shutdownNow()
        // The session id is read here, before resetEnvironment() runs.
        SynoApiAuth.getLogoutCall(this, getSessionId())?.enqueue(object : Callback<BaseVo> {
            // Fire-and-forget logout request
            override fun onResponse(call: Call<BaseVo>, response: Response<BaseVo>) {
            }

            override fun onFailure(call: Call<BaseVo>, t: Throwable) {
            }
        })
        resetEnvironment()
    }

    suspend fun tryReLogin() {
        if (!waitReLoginLock.tryLock()) {
            // Wait for the re-login already in progress, at most 30 seconds.
            waitReLoginLock.tryLock(30L, TimeUnit.SECONDS)
            waitReLoginLock.unlockIfLocked()
        } else {
            try {
                mSessionId = null
                login()
            } catch (e: ApiException) {
                // An ApiException from login is handed to determineForceLogoutError instead of
                // propagating. Other exceptions still propagate after finally.
                ApiException.determineForceLogoutError(e)
            } finally {
                waitReLoginLock.unlockIfLocked()
            }
            // Have to release the lock after leaving the critical section (i.e. after finally{})
            waitReLoginLock.unlockIfLocked()
        }
    }

    private suspend fun doEncryptionReq(): EncryptVo.CipherData {
        // Re-login is disabled here, so a permission error is thrown instead of calling
        // tryReLogin.
        executeCall(false) {
            SynoApiEncryption.getInfoResponse(this)
        }.body()?.data?.let { cipherData ->
            return cipherData
        } ?: throw ApiException()
    }
}
