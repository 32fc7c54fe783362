/*
 * Runs a JSON message exchange with a Cast receiver over one custom namespace. Incoming text is
 * parsed by Gson into a type plus an optional data object, then dispatched. A challenge seed is
 * hashed with MD5 and answered with an identify message. An identify reply either confirms the
 * session or ends it through the provider. A disconnect message also ends it, and error reports
 * are logged. Outgoing identify, photo-list and go-to-index messages are built by SenderItem,
 * serialized with Gson and sent through the shared CastSession. Authentication therefore runs
 * challenge, identify with the hashed key, then the receiver's identify reply.
 */
package com.zalvono.projectkailash.chromecast

import android.content.Context
import android.util.Log

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastSession
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvono.projectkailash.chromecast.item.BaseReceiveItem
import com.zalvono.projectkailash.chromecast.item.GotoIndexItem
import com.zalvono.projectkailash.chromecast.item.PhotoListItem
import com.zalvono.projectkailash.chromecast.item.SenderItem
import com.zalvono.projectkailash.util.devmode.Debugger
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.symediawatcher.common.MD5Utils

import java.security.NoSuchAlgorithmException

class CastMessageChannel(
    private val context: Context,
    private val castSession: CastSession,
    private val castMessageProvider: CastMessageProvider,
) : Cast.MessageReceivedCallback {

    /**
     * Implemented by the owner to learn the outcome of identification. disconnect is called when
     * the receiver asks to end the session or rejects identify.
     */
    interface CastMessageProvider {
        fun onIdentifySuccess()
        fun disconnect()
    }

    private val gson = Gson()

    companion object {
        internal const val LOG_TAG = "CastMessageChannel"

        // Every outgoing message is sent on this namespace.
        const val NAMESPACE = "urn:x-cast:com.zalvono.photos"

        private const val TYPE_IDENTIFY = "identify"
        private const val TYPE_DISCONNECT = "disconnect"
        private const val TYPE_ERROR = "error"
        private const val TYPE_CHALLENGE = "challenge"

        private const val KEY_IDENTIFY_SUCCESS = "success"
        private const val KEY_CHALLENGE_SEED = "seed"

        private const val KEY_ERROR_CODE = "code"
        private const val KEY_ERROR_MESSAGE = "message"
        private const val KEY_ERROR_SOURCE_HOST = "source_host"
        private const val KEY_ERROR_URL = "url"
        private const val KEY_ERROR_DETAIL = "detail"
    }

    override fun onMessageReceived(
        castDevice: CastDevice,
        namespace: String,
        message: String,
    ) {
        Log.d(LOG_TAG, "onMessageReceived: $message")

        // Malformed JSON makes Gson throw, and nothing here catches it. An unknown type, or a
        // known type with no data, is ignored silently.
        val baseItem = gson.fromJson(message, BaseReceiveItem::class.java)
        when (baseItem.type) {
            TYPE_IDENTIFY -> {
                baseItem.data?.let {
                    handleIdentify(it)
                }
            }
            TYPE_ERROR -> {
                baseItem.data?.let {
                    handleError(it)
                }
            }
            TYPE_DISCONNECT -> castMessageProvider.disconnect()
            TYPE_CHALLENGE -> {
                baseItem.data?.let {
                    handleChallenge(it)
                }
            }
        }
    }

    /**
     * Handle error message from receiver. Only logs if receiver error logging is enabled in preferences.
     */
    private fun handleError(data: JsonObject) {
        if (!isTrue(Debugger.prefs?.logChromecastReceiverError)) return

        // Missing fields fall back to -1 and "unknown", and optional fields are left out of the
        // log when absent or empty. For example, {"code":3} logs "code=3, message=unknown".
        val errorCode = if (data.has(KEY_ERROR_CODE)) data.get(KEY_ERROR_CODE).asInt else -1
        val errorMessage = if (data.has(KEY_ERROR_MESSAGE)) data.get(KEY_ERROR_MESSAGE).asString else "unknown"
        val sourceHost = if (data.has(KEY_ERROR_SOURCE_HOST)) data.get(KEY_ERROR_SOURCE_HOST).asString else null
        val url = if (data.has(KEY_ERROR_URL)) data.get(KEY_ERROR_URL).asString else null
        val detail = if (data.has(KEY_ERROR_DETAIL)) data.get(KEY_ERROR_DETAIL).asString else null

        val logMessage = StringBuilder("[Chromecast] Receiver error: code=$errorCode, message=$errorMessage")
        if (!sourceHost.isNullOrEmpty()) logMessage.append(", source host=$sourceHost")
        if (!url.isNullOrEmpty()) logMessage.append(", url=$url")
        if (!detail.isNullOrEmpty()) logMessage.append(", detail=$detail")

        SyLog.e(logMessage.toString())
    }

    private fun handleChallenge(data: JsonObject) {
        if (data.has(KEY_CHALLENGE_SEED)) {
            try {
                val seed = data.get(KEY_CHALLENGE_SEED).asString
                // The answer is the lowercase MD5 code of the seed, sent back as the identify auth
                // key. A challenge without a seed sends nothing.
                val authKey = MD5Utils.getMD5Code(seed).lowercase()
                identify(authKey)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
        }
    }

    private fun handleIdentify(data: JsonObject) {
        // Anything but an explicit true success, including a missing key, disconnects.
        if (data.has(KEY_IDENTIFY_SUCCESS) && data.get(KEY_IDENTIFY_SUCCESS).asBoolean) {
            castMessageProvider.onIdentifySuccess()
        } else {
            castMessageProvider.disconnect()
        }
    }

    /**
     * Within this class a key is passed only when answering a challenge. Without one, a plain
     * identify is sent.
     */
    @Throws(IllegalStateException::class)
    fun identify(authKey: String? = null) {
        val item = SenderItem.getIdentifyItem(context, authKey, castSession.castDevice)
        val json = gson.toJson(item)
        sendMessage(json)
    }

    fun gotoIndex(gotoIndexItem: GotoIndexItem) {
        val sendItem = SenderItem.getShowPhotoItem(gotoIndexItem)
        val json = gson.toJson(sendItem)
        sendMessage(json)
    }

    fun setPhotoList(photoListItem: PhotoListItem) {
        val sendItem = SenderItem.getPhotoListItem(photoListItem)
        val json = gson.toJson(sendItem)
        sendMessage(json)
    }

    /**
     * Failures are only logged, whether a non-success status from the result callback or an
     * exception thrown while sending, so callers get no error signal.
     */
    private fun sendMessage(item: String) {
        try {
            Log.d(LOG_TAG, "send message: $item")
            castSession
                .sendMessage(
                    NAMESPACE,
                    item,
                )
                .setResultCallback { status ->
                    if (!status.isSuccess) {
                        Log.e(LOG_TAG, "Sending message failed")
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
