/*
 * Keeps the albums home-screen widget drawn. It starts redraws on widget updates, resizes and
 * three system broadcasts, and clears each widget's stored data and settings when that widget is
 * deleted. Updates go from onUpdate to updateWidgetInternal. That method reads the widget's saved
 * setting and loads an image item through the repo on Dispatchers.IO. It then builds a tap intent
 * with prepareNavigateIntent and pushes a RemoteViews pair holding two bitmaps, each clipped to
 * the configured frame shape at its own size. Enable and disable only flip a flag on the user data
 * helper.
 */
package com.zalvono.projectkailash.appwidget.albums

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsPreferenceManager
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFileManager
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetSourceType
import com.zalvono.projectkailash.appwidget.albums.datasource.item.AlbumsWidgetImageItem
import com.zalvono.projectkailash.appwidget.albums.datasource.repo.AlbumsWidgetRepo
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.projectkailash.appwidget.common.WidgetError.Companion.widgetErrorMsg
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import com.zalvono.projectkailash.appwidget.common.utils.WidgetCoroutineScope
import com.zalvono.projectkailash.appwidget.common.utils.clipToShape
import com.zalvono.projectkailash.appwidget.common.utils.getEmptyBitmap
import com.zalvono.projectkailash.appwidget.common.utils.getWidgetSize
import com.zalvono.projectkailash.appwidget.common.utils.writeErrorMsg
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.di.DaggerAppWidgetReceiver
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxSmartAlbumItem
import com.zalvono.projectkailash.ui.splash.SplashActivity
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The injected fields are lateinit, so reading any of them before injection has run throws
 * UninitializedPropertyAccessException.
 */
class AlbumsWidgetReceiver : DaggerAppWidgetReceiver() {

    @Inject
    lateinit var albumsWidgetFileManager: AlbumsWidgetFileManager

    @Inject
    lateinit var albumsWidgetRepo: AlbumsWidgetRepo

    @Inject
    lateinit var periodUserDataHelper: PeriodUserDataHelper

    @Inject
    lateinit var preferenceManager: AlbumsPreferenceManager

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // The framework calls onEnabled when the first instance of this widget is placed and
        // onDisabled when the last one is removed, so the flag tracks whether any album widget
        // exists.
        periodUserDataHelper.enableAlbumWidget = true
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        periodUserDataHelper.enableAlbumWidget = false
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super.onReceive already dispatches the standard widget actions to onUpdate, onDeleted
        // and the other callbacks. The filter below adds full refreshes only for the listed system
        // broadcasts; an intent with a null action is not in the list and returns here.
        super.onReceive(context, intent)

        if (!NEED_REFRESH_ACTIONS.contains(intent.action)) {
            return
        }

        val appWidgetManager = AppWidgetManager.getInstance(context)
        // These broadcasts carry no widget ids, so every placed instance of this provider is
        // looked up and refreshed.
        val widgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(context, AlbumsWidgetReceiver::class.java)
        )
        onUpdate(context, appWidgetManager, widgetIds)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray?
    ) {
        // A null id array does nothing; each id gets its own independent asynchronous update.
        appWidgetIds?.forEach {
            updateWidgetInternal(context, appWidgetManager, it)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // Both bitmaps are sized from the widget options, so a resize redraws only this widget
        // with its new dimensions.
        onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach {
            // Per-widget cleanup: the file manager is keyed by a Long id and the preferences by
            // the Int id, so both must be cleared for every deleted widget.
            albumsWidgetFileManager.clearWidgetData(it.toLong())
            preferenceManager.remove(it)
        }
    }

    private fun updateWidgetInternal(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // The id is checked again against the live ids so that an id which no longer belongs to
        // this provider, for example one deleted before the update ran, is skipped.
        val widgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(context, AlbumsWidgetReceiver::class.java)
        )
        if (!widgetIds.contains(appWidgetId)) {
            return
        }

        // The setting is read before the coroutine starts, so the load, the intent and the frame
        // shape all use this one snapshot.
        val widgetSetting = preferenceManager.getWidgetSetting(appWidgetId)
        WidgetCoroutineScope.launch(Dispatchers.IO) {
            val albumsWidgetImageItem =
                albumsWidgetRepo.load(
                    context,
                    widgetSetting
                )

            val intent = prepareNavigateIntent(
                context,
                appWidgetId,
                widgetSetting.categoryType,
                albumsWidgetImageItem,
                albumsWidgetImageItem.widgetError
            )
            // Using appWidgetId as the request code gives each widget a distinct PendingIntent;
            // with a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of every other
            // widget's intent.
            val appPendingIntent = PendingIntent.getActivity(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            val smallRemoteView = RemoteViews(context.packageName, R.layout.appwidget_albums).apply {
                setOnClickPendingIntent(R.id.image, appPendingIntent)
            }
            val widgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId)
            // getWidgetSize is called with 2 here and with 1 for the second view, and each result
            // is used for its own bitmap's clip and error text.
            val combinedWidth = getWidgetSize(widgetOptions, 2)

            // Use the item bitmap only when there is no error and it exists; otherwise draw the error message
            val clipSmallBitmap = if (albumsWidgetImageItem.widgetError != null || albumsWidgetImageItem.bitmap == null) {
                // widgetErrorMsg is read through a possibly null error because this branch also
                // runs when no error is set but the bitmap is missing. If any call in the chain
                // returns null, a null bitmap is set on the view.
                getEmptyBitmap(context, combinedWidth, R.color.LC2)?.clipToShape(
                    context, widgetSetting.frameShape, combinedWidth
                )?.writeErrorMsg(
                    context,
                    albumsWidgetImageItem.widgetError.widgetErrorMsg,
                    widgetSetting.frameShape, combinedWidth
                )
            } else {
                albumsWidgetImageItem.bitmap?.clipToShape(
                    context, widgetSetting.frameShape, combinedWidth
                )
            }
            smallRemoteView.setImageViewBitmap(R.id.image, clipSmallBitmap)

            val largeRemoteView = RemoteViews(context.packageName, R.layout.appwidget_albums).apply {
                setOnClickPendingIntent(R.id.image, appPendingIntent)
            }
            // The options are fetched again here; they are the same options read for the first
            // view.
            val singleWidgetSize = getWidgetSize(appWidgetManager.getAppWidgetOptions(appWidgetId), 1)

            // Use the item bitmap only when there is no error and it exists; otherwise draw the error message
            val singleBitmap = if (albumsWidgetImageItem.widgetError != null || albumsWidgetImageItem.bitmap == null) {
                getEmptyBitmap(context, singleWidgetSize, R.color.LC2)?.clipToShape(
                    context, widgetSetting.frameShape, singleWidgetSize
                )?.writeErrorMsg(
                    context,
                    albumsWidgetImageItem.widgetError.widgetErrorMsg,
                    widgetSetting.frameShape, singleWidgetSize
                )
            } else {
                albumsWidgetImageItem.bitmap?.clipToShape(
                    context, widgetSetting.frameShape, singleWidgetSize
                )
            }
            largeRemoteView.setImageViewBitmap(R.id.image, singleBitmap)

            // First view is used in landscape, second in portrait.
            val builder = RemoteViews(smallRemoteView, largeRemoteView)
            // The combined view replaces this widget's whole content, and it is pushed from inside
            // the IO coroutine.
            appWidgetManager.updateAppWidget(appWidgetId, builder)
        }
    }

    /**
     * Chooses the SplashActivity entry for the widget's source type. NORMAL and NON_SPECIFIC open
     * a regular album; PEOPLE and FAVORITES open smart albums. Missing item fields fall back to
     * defaults: type NORMAL, an empty passphrase, download allowed, and not in the team library
     * when there is no current image. Because the when is the return value, it must cover every
     * AlbumsWidgetSourceType, so a new value needs a branch here. Any load error is forwarded so
     * the splash screen can receive it.
     */
    private fun prepareNavigateIntent(
        context: Context,
        appWidgetId: Int,
        albumType: AlbumsWidgetSourceType,
        albumsWidgetImageItem: AlbumsWidgetImageItem,
        error: WidgetError?,
    ): Intent {
        val albumId = albumsWidgetImageItem.albumId
        val timelineImage = albumsWidgetImageItem.currentImage

        return when (albumType) {
            AlbumsWidgetSourceType.NORMAL, AlbumsWidgetSourceType.NON_SPECIFIC -> {
                SplashActivity.getAlbumIntent(
                    context,
                    WidgetType.ALBUM,
                    appWidgetId,
                    LightboxAlbumItem(
                        albumId,
                        albumsWidgetImageItem.type ?: AlbumRepository.NormalAlbumType.NORMAL,
                        albumsWidgetImageItem.passphrase ?: "",
                        albumsWidgetImageItem.isSharedWithMe,
                        albumsWidgetImageItem.accessPermission?.download ?: true
                    ),
                    timelineImage,
                    error = error
                )
            }
            // People widgets map to the PERSON smart album type and the PEOPLE_ALBUM widget type.
            AlbumsWidgetSourceType.PEOPLE -> {
                SplashActivity.getSmartAlbumIntent(
                    context,
                    WidgetType.PEOPLE_ALBUM,
                    appWidgetId,
                    LightboxSmartAlbumItem(
                        albumId,
                        AlbumRepository.SmartAlbumType.PERSON,
                        timelineImage?.inTeamLib ?: false
                    ),
                    timelineImage,
                    error = error
                )
            }
            // Favorites widgets map to the FAVORITE smart album type and the FAVORITES widget
            // type.
            AlbumsWidgetSourceType.FAVORITES -> {
                SplashActivity.getSmartAlbumIntent(
                    context,
                    WidgetType.FAVORITES,
                    appWidgetId,
                    LightboxSmartAlbumItem(
                        albumId,
                        AlbumRepository.SmartAlbumType.FAVORITE,
                        timelineImage?.inTeamLib ?: false
                    ),
                    timelineImage,
                    error = error
                )
            }
        }
    }

    companion object {

        /**
         * These are the only broadcasts that onReceive turns into a full refresh of all instances.
         */
        private val NEED_REFRESH_ACTIONS = listOf(
            Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_LOCALE_CHANGED
        )
    }
}
