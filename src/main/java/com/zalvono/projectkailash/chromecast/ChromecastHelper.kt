/*
 * Connects the lightbox to a Cast receiver by tracking the current Cast session, opening a custom
 * message channel on it, and sending it windows of photos or loading videos through the session's
 * remote media client. Session events from the listener call initSession, which resets the
 * sent-photo state, rebuilds the channel and asks it to identify. The connected LiveData is posted
 * with the session's connected state when the channel reports identify success, and posted false
 * when the tracked session ends. showPhoto does nothing until setupProvider has supplied a
 * lightbox, and resetFlags clears that provider along with the sent-photo state.
 */
package com.zalvono.projectkailash.chromecast

import android.content.Context
import android.net.Uri
import android.view.Menu
import android.view.MenuItem

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouter

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.chromecast.item.GotoIndexItem
import com.zalvono.projectkailash.chromecast.item.PhotoListItem
import com.zalvono.projectkailash.chromecast.ui.MyMediaRouteDialogFactory
import com.zalvono.projectkailash.chromecast.ui.VideoControlsActivity
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.ui.lightbox.LightboxViewModel
import com.zalvono.projectkailash.ui.lightbox.VideoInfoHelper
import com.zalvono.projectkailash.ui.lightbox.datasource.getCurrentItem
import com.zalvono.projectkailash.ui.lightbox.datasource.getSubItem

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.max
import kotlin.math.min

import org.json.JSONObject

@Singleton
class ChromecastHelper @Inject constructor(
    private val context: Context,
    castContext: CastContext?,
    private val connectionManager: ConnectionManager,
    private val userSettingsManager: UserSettingsManager
) : CastMessageChannel.CastMessageProvider {

    companion object {
        fun findCastButton(menu: Menu?): MenuItem? {
            return menu?.findItem(R.id.media_route_menu_item)
        }
        
        /**
         * Lets the Cast framework set up the menu item, then replaces the route dialog factory;
         * the cast throws if the item's action view is not a MediaRouteButton.
         */
        fun initCastButton(menu: Menu, applicationContext: Context) {
            val mediaRouteMenuItem =
                CastButtonFactory.setUpMediaRouteButton(
                    applicationContext,
                    menu,
                    R.id.media_route_menu_item
                )
            
            val mediaRouteButton = mediaRouteMenuItem.actionView as MediaRouteButton
            mediaRouteButton.dialogFactory = MyMediaRouteDialogFactory()
        }
        
        private const val KEY_CUSTOM_DATA_VIDEO_CODEC = "video_codec"
        /**
         * Neighbours sent on each side of the current flattened position, so a photo list holds at
         * most five entries.
         */
        private const val PHOTO_LIST_OFFSET = 2
    }

    var mCastSession: CastSession? = null
    private var mChannel: CastMessageChannel? = null

    private var lightboxProvider: LightboxViewModel? = null
    /**
     * Passed to the receiver in every GotoIndexItem; it stays true until a photo list and index
     * have been sent in this session.
     */
    private var isFirstPhoto = true
    /**
     * Id of the item last sent; -1 means none, so the next showPhoto call always sends.
     */
    private var currentItemId: Long = -1L

    private val mCastSessionConnectedLiveData = MutableLiveData<Boolean>()
    fun isCastSessionConnected() = mCastSession?.isConnected == true
    fun observeIsCastSessionConnected(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
        mCastSessionConnectedLiveData.observe(lifecycleOwner, observer)
    }

    private val mSessionManagerListener = CastSessionManagerListener(object :
        CastSessionManagerListener.OnStateChangedCallback {

        override fun onSessionStarted(session: CastSession, sessionId: String) {
            initSession(session)
        }

        // A resume that did not follow a suspension is set up like a new session; a resume after a
        // suspension keeps the existing channel and state.
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            if (!wasSuspended) {
                initSession(session)
            }
        }

        override fun onSessionEnded(session: CastSession, error: Int) {
            // Clears state only for the tracked session, so an end event for another session
            // leaves the current one in place.
            if (mCastSession == session) {
                mCastSession = null
                mCastSessionConnectedLiveData.postValue(false)
            }
        }

        // A suspension unselects the route through disconnect instead of waiting for a resume.
        override fun onSessionSuspended(session: CastSession, reason: Int) {
            disconnect()
        }
    })
    
    /**
     * Adopts a session that is already running when the helper is built; unlike initSession, this
     * path does not call identify.
     */
    init {
        castContext?.sessionManager?.addSessionManagerListener(
            mSessionManagerListener, CastSession::class.java
        )
        
        if (null == mCastSession) {
            castContext?.sessionManager?.currentCastSession?.let {
                mCastSession = it
                setupChannel()
            }
        }
    }

    private fun initSession(session: CastSession) {
        mCastSession = session
        isFirstPhoto = true
        currentItemId = -1L
        setupChannel()
        // Identify is sent only after the channel is registered as the receiver, so the reply
        // reaches onIdentifySuccess.
        mChannel?.identify()
    }

    private fun setupChannel() {
        mCastSession?.let {
            try {
                val channel = CastMessageChannel(context, it, this)
                mChannel = channel
                // mChannel is assigned before this call, so it stays set even if registering the
                // callbacks throws; the IOException is only printed.
                it.setMessageReceivedCallbacks("urn:x-cast:com.zalvono.photos", channel)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun resetFlags() {
        isFirstPhoto = true
        currentItemId = -1L
        lightboxProvider = null
    }
    
    fun setupProvider(provider: LightboxViewModel) {
        lightboxProvider = provider
    }

    /**
     * Returns early when there is no connected session, no provider, a position past the end, a
     * current item of type 1, no sub-item, or a sub-item already sent; for example, calling twice
     * on the same item sends only once.
     */
    fun showPhoto() {
        if (!isCastSessionConnected()) return
        val provider = lightboxProvider ?: return
        
        if (provider.itemCount <= provider.currentPosition) return
        
        val model = provider.getCurrentItem()
        if (model != null && model.isType1) return
        
        val subItem = provider.getSubItem() ?: return
        if (currentItemId == subItem.itemId) return
        
        val listItem = getPhotoListItem(provider)
        val gotoItem = getGotoIndexItem(provider)
        
        // State changes only after both messages go out, so a call with an empty list or an index
        // of -1 leaves the item unsent and a later call retries it.
        if (gotoItem.index != -1 && listItem.photo_list.isNotEmpty()) {
            mChannel?.setPhotoList(listItem)
            mChannel?.gotoIndex(gotoItem)
            isFirstPhoto = false
            currentItemId = subItem.itemId
        }
    }

    private fun getGotoIndexItem(lightboxProvider: LightboxViewModel): GotoIndexItem {
        return GotoIndexItem(isFirstPhoto, lightboxProvider.flattenedPosition)
    }
    
    private fun getPhotoListItem(lightboxProvider: LightboxViewModel): PhotoListItem {
        val list = mutableListOf<PhotoListItem.PhotoItem>()
        val pos = lightboxProvider.flattenedPosition
        
        // The window is clamped at both ends: at position 5 of 10 items it covers indices 3 to 7,
        // at position 0 it covers 0 to 2, and at position 5 of 6 items it covers 3 to 5.
        for (i in max(0, pos - PHOTO_LIST_OFFSET) until min(
            lightboxProvider.flattenedItemList.size,
            pos + PHOTO_LIST_OFFSET + 1
        )) {
            val subItem = lightboxProvider.flattenedItemList.getOrNull(i) ?: continue
            
            // A placeholder keeps the slot's index when the space for that library is not
            // available.
            if (!userSettingsManager.isSpaceAvailable(subItem.inTeamLib)) {
                list.add(PhotoListItem.PhotoItem.getNoPermissionItem(i))
            } else {
                // Uses the XL thumbnail when it is ready, otherwise the download URL for items
                // flagged isAmeDefect, otherwise an empty string that drops the item, so indices
                // in the list can have gaps; a null cacheKey on an XL-ready item throws here.
                val imageUrl =
                    if (subItem.isXlReady) {
                        connectionManager.composeExternalItemThumbUrl(
                            imageId = subItem.itemId,
                            imageCacheKey = subItem.cacheKey!!,
                            isInTeamLib = subItem.inTeamLib,
                            thumbSize = ThumbSize.XL,
                            getParamBuilder = lightboxProvider.paramBuilder
                        )
                    } else if (subItem.isAmeDefect) {
                        connectionManager.composeDownloadUnitUrl(
                            isRemote = true,
                            unitId = subItem.unitId,
                            itemInTeamLib = subItem.inTeamLib,
                            getParamBuilder = lightboxProvider.paramBuilder
                        )
                    } else ""

                if (imageUrl.isNotEmpty()) {
                    list.add(PhotoListItem.PhotoItem(index = i, src = imageUrl, is_video = subItem.isVideo))
                }
            }
        }

        return PhotoListItem(list)
    }
    
    /**
     * Does nothing without a remote media client. Unregistering first keeps a single registration
     * of the launch callback across repeated loads.
     */
    fun loadVideo(timelineImage: TimelineImage, videoPlayInfo: VideoInfoHelper.VideoPlayInfo, startPosition: Long) {
        mCastSession?.remoteMediaClient?.let {
            it.unregisterCallback(launchControllerCallback)
            it.registerCallback(launchControllerCallback)
            
            val imageUrl = connectionManager.composeExternalItemThumbUrl(
                imageId = timelineImage.itemId,
                imageCacheKey = timelineImage.cacheKey!!,
                isInTeamLib = timelineImage.inTeamLib,
                thumbSize = ThumbSize.SM,
                getParamBuilder = lightboxProvider?.paramBuilder
            )
            
            val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
            mediaMetadata.putString(MediaMetadata.KEY_TITLE, timelineImage.fileName ?: "")
            mediaMetadata.addImage(WebImage(Uri.parse(imageUrl)))
            
            // Custom data tells the receiver which codec the stream uses.
            val codecDataJsonObject = JSONObject()
                .put(KEY_CUSTOM_DATA_VIDEO_CODEC, videoPlayInfo.videoCodec)
            
            val mediaInfo = MediaInfo.Builder(videoPlayInfo.url ?: "")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("videos/mp4")
                .setMetadata(mediaMetadata)
                .setCustomData(codecDataJsonObject)
                .setStreamDuration(timelineImage.duration ?: 0L)
                .build()
            
            // Playback starts automatically at startPosition, which the Cast API reads in
            // milliseconds.
            val loadOptions: MediaLoadOptions = MediaLoadOptions.Builder()
                .setAutoplay(true)
                .setPlayPosition(startPosition)
                .build()
            it.load(mediaInfo, loadOptions)
        }
    }

    override fun disconnect() {
        try {
            // Unselecting the route ends the Cast connection; any exception is printed rather than
            // thrown.
            MediaRouter.getInstance(context).unselect(MediaRouter.UNSELECT_REASON_UNKNOWN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    override fun onIdentifySuccess() {
        mCastSessionConnectedLiveData.postValue(isCastSessionConnected())
    }

    /**
     * Opens the video controls screen the first time a status update reports PLAYING, then
     * unregisters itself so it fires once per load.
     */
    private val launchControllerCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            mCastSession?.remoteMediaClient?.let {
                if (it.playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                    context.startActivity(VideoControlsActivity.getIntent(context))
                    it.unregisterCallback(this)
                }
            }
        }
    }
}
