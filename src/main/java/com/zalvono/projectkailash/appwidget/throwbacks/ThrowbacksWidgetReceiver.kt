/*
 * Home-screen widget provider that draws a throwbacks image for each placed widget. The standard
 * widget callbacks, option changes and a few system broadcasts all lead to onUpdate, which renders
 * each id through updateWidgetInternal. That method reads the widget's stored setting and loads
 * its item from the repo on an IO coroutine. It then builds two sized layouts that share one click
 * intent and pushes them to AppWidgetManager. Adding the first widget or removing the last one
 * toggles a flag on the user-data helper, and deleting a widget clears its files and preferences.
 */
package com.zalvono.projectkailash.appwidget.throwbacks

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.projectkailash.appwidget.common.WidgetError.Companion.widgetErrorMsg
import com.zalvono.projectkailash.appwidget.common.utils.WidgetCoroutineScope
import com.zalvono.projectkailash.appwidget.common.utils.clipToShape
import com.zalvono.projectkailash.appwidget.common.utils.getEmptyBitmap
import com.zalvono.projectkailash.appwidget.common.utils.getWidgetSize
import com.zalvono.projectkailash.appwidget.common.utils.writeErrorMsg
import com.zalvono.projectkailash.appwidget.common.utils.writeTextToBitmap
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksPreferenceManager
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksWidgetFileManager
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.ThrowbacksWidgetImageItem
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.WidgetSpace
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.repo.ThrowbacksWidgetRepo
import com.zalvono.projectkailash.di.DaggerAppWidgetReceiver
import com.zalvono.projectkailash.ui.splash.SplashActivity
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThrowbacksWidgetReceiver: DaggerAppWidgetReceiver() {

    @Inject
    lateinit var periodUserDataHelper: PeriodUserDataHelper

    @Inject
    lateinit var preferenceManager: ThrowbacksPreferenceManager

    @Inject
    lateinit var fileManager: ThrowbacksWidgetFileManager

    @Inject
    lateinit var throwbacksWidgetRepo: ThrowbacksWidgetRepo

    /**
     * Runs when the first instance of this widget is placed, and records that the throwback widget
     * is in use.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)

        periodUserDataHelper.enableThrowbackWidget = true
    }

    /**
     * Runs when the last instance is removed, and clears the same flag.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)

        periodUserDataHelper.enableThrowbackWidget = false
    }

    /**
     * super.onReceive still sends the standard widget broadcasts to the callbacks below. The extra
     * check re-renders every placed instance of this provider after any action in
     * NEED_REFRESH_ACTIONS.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (NEED_REFRESH_ACTIONS.contains(intent.action)) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, ThrowbacksWidgetReceiver::class.java))

            onUpdate(context, appWidgetManager, ids)
        }
    }

    /**
     * A null id array means there is nothing to update. Each id is rendered on its own and
     * asynchronously.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach { appWidgetId ->
            updateWidgetInternal(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Any change to the widget's size or options re-renders only that widget, so its bitmaps are
     * rebuilt at the new size.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle?) {
        onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
    }

    /**
     * Removes per-widget state. Files are keyed by the id widened to Long, and preferences by the
     * Int id.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach {
            fileManager.clearWidgetData(it.toLong())
            preferenceManager.remove(it)
        }
    }

    /**
     * Returns early for ids not currently bound to this provider, so a stale id never triggers a
     * load or an updateAppWidget call.
     */
    private fun updateWidgetInternal(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, ThrowbacksWidgetReceiver::class.java))
        if (!widgetIds.contains(appWidgetId)) {
            return
        }
        // The setting is read on the calling thread. Loading and bitmap work then run on
        // Dispatchers.IO, so the receiver's thread is not held by the repo call.
        val widgetSetting = preferenceManager.getWidgetSetting(appWidgetId)
        WidgetCoroutineScope.launch(Dispatchers.IO) {
            val widgetItem = throwbacksWidgetRepo.load(context, widgetSetting)

            // The intent carries the current image, whether the setting's space is TEAM, and any
            // load error.
            val navigateIntent = prepareNavigateIntent(context, appWidgetId, widgetItem, widgetSetting.widgetSpace == WidgetSpace.TEAM, widgetItem.widgetError)
            // Using the widget id as the request code keeps one PendingIntent per widget.
            // FLAG_UPDATE_CURRENT replaces its extras on each render, and FLAG_IMMUTABLE is
            // required for PendingIntents on recent Android versions.
            val pendingIntent = PendingIntent.getActivity(context, appWidgetId, navigateIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val smallWidget = RemoteViews(context.packageName, R.layout.appwidget_throwbacks).apply {
                setOnClickPendingIntent(R.id.image, pendingIntent)

                val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
                val frameSize = getWidgetSize(options, 2)
                // The image path is taken only when there is no error and a bitmap exists.
                // Otherwise an LC2-coloured frame of the same shape is drawn with the error
                // message, and the result is null if getEmptyBitmap returns null.
                val bitmap = if (widgetItem.widgetError == null && widgetItem.bitmap != null) {
                    val clipImage = widgetItem.bitmap.clipToShape(context, widgetSetting.frameShape, frameSize, withGradient = true)
                    clipImage.writeTextToBitmap(context, widgetSetting.frameShape, widgetItem.text ?: "")
                } else {
                    val bgBitmap = getEmptyBitmap(context, frameSize, R.color.LC2)
                    val clipImage = bgBitmap?.clipToShape(context, widgetSetting.frameShape, frameSize)
                    clipImage?.let {
                        it.writeErrorMsg(context, widgetItem.widgetError.widgetErrorMsg, widgetSetting.frameShape, frameSize)
                    }
                }

                setImageViewBitmap(R.id.image, bitmap)
            }

            val bigWidget = RemoteViews(context.packageName, R.layout.appwidget_throwbacks).apply {
                setOnClickPendingIntent(R.id.image, pendingIntent)

                val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
                // Renders the same way as the small layout, but sizes the frame with the other
                // getWidgetSize argument.
                val frameSize = getWidgetSize(options, 1)
                val bitmap = if (widgetItem.widgetError == null && widgetItem.bitmap != null) {
                    val clipImage = widgetItem.bitmap.clipToShape(context, widgetSetting.frameShape, frameSize, withGradient = true)
                    clipImage.writeTextToBitmap(context, widgetSetting.frameShape, widgetItem.text ?: "")
                } else {
                    val bgBitmap = getEmptyBitmap(context, frameSize, R.color.LC2)
                    val clipImage = bgBitmap?.clipToShape(context, widgetSetting.frameShape, frameSize)
                    clipImage?.let {
                        it.writeErrorMsg(context, widgetItem.widgetError.widgetErrorMsg, widgetSetting.frameShape, frameSize)
                    }
                }

                setImageViewBitmap(R.id.image, bitmap)
            }

            // Android's two-layout RemoteViews constructor shows the first layout in landscape and
            // the second in portrait.
            val views = RemoteViews(smallWidget, bigWidget)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    private fun prepareNavigateIntent(context: Context, id: Int, widgetItem: ThrowbacksWidgetImageItem, inTeamLib: Boolean, error: WidgetError?): Intent {
        return SplashActivity.getThrowbackIntent(context, id, inTeamLib, widgetItem.currentImage, error)
    }

    companion object {
        /**
         * System broadcasts after which onReceive re-renders every widget of this provider.
         */
        private val NEED_REFRESH_ACTIONS = listOf(
                Intent.ACTION_MY_PACKAGE_REPLACED,
                Intent.ACTION_BOOT_COMPLETED,
                Intent.ACTION_LOCALE_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_TIME_CHANGED
        )
    }
}
