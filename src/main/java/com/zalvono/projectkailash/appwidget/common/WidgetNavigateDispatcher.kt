package com.zalvono.projectkailash.appwidget.common

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.projectkailash.appwidget.common.WidgetError.*
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType.*
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.album.AlbumContentActivity
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxSmartAlbumItem
import com.zalvono.projectkailash.ui.login.LoginActivity
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.smartalbum.PersonActivity
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentActivity
import com.zalvono.projectkailash.ui.splash.SplashActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.projectkailash.util.updateWidgets
import com.zalvono.sylibx.syserviceutil.common.SdkChecker

object WidgetNavigateDispatcher {
    /** Intent extra key for widget ID */
    const val KEY_APP_WIDGET_ID = "app_widget_id"

    /** Intent extra key for widget type */
    const val KEY_WIDGET_TYPE = "widget_type"

    /** Intent extra key for current TimelineImage item */
    const val KEY_CURRENT_ITEM = "current_item"

    /** Intent extra key for team library indicator */
    const val KEY_IN_TEAM_LIB = "in_team_lib"

    /**
     * Attempts to navigate from the widget to the appropriate activity.
     *
     * Takes the widget error from the intent; if there is none, checks that the album
     * and the item of the widget still exist in the database.
     * If the error should be shown in the current activity, an error dialog is shown
     * instead of navigating; otherwise navigates with the error (or null).
     */
    fun AppCompatActivity.tryWidgetNavigate() {
        // The action is cleared first, so it is cleared even when an error dialog is shown and the
        // method returns without navigating.
        this.intent.action = null // clear it

        // use the widget error from the intent, otherwise check album and item existence
        val widgetError: WidgetError? = getWidgetError()
            ?: checkAlbumExistOrError()
            ?: checkItemExistOrError()

        // An error that gets no dialog here is not dropped; it is passed to doNavigate so the next
        // activity receives it.
        widgetError?.let {
            // widget has error, show concrete error message
            if (shouldShowErrorDialog(it, this@tryWidgetNavigate, getWidgetType())) {
                DialogHelper.showWidgetErrorDialog(this@tryWidgetNavigate, 1200, it)
                return // return when dialog is needed
            }
        }

        // perform navigation
        doNavigate(widgetError)
    }

    /**
     * Verify if the corresponding album of the widget is still existed.
     * Return error if the widget did not find a valid album,
     *  1. normal album: no album record found in DB for the selected albumId.
     *  2. people album: person albums are disabled in both spaces, or no person record found in DB for the selected id.
     *  3. favorite album: the server does not support favorites.
     *
     * @return [WidgetError] when album does not exist.
     */
    private fun AppCompatActivity.checkAlbumExistOrError(): WidgetError? {
        // If this is not a BaseActivity, the lookups below get no box, so ALBUM and PEOPLE_ALBUM
        // widgets report their not-found errors.
        val baseActivity = this as? BaseActivity
        when (getWidgetType()) {
            WidgetType.ALBUM -> {
                val albumId = getLightboxAlbumItem()?.albumId

                fun findAlbum(id: Long): AlbumTable? {
                    return baseActivity?.objectBoxHelper?.albumTableBox?.get(id)
                }
                // A missing album item or albumId counts as a missing record.
                if (!dbRecordExists(albumId, ::findAlbum)) {
                    return NORMAL_ALBUM_NOT_FOUND
                }
            }

            WidgetType.PEOPLE_ALBUM -> {
                val userSettingsManager = baseActivity?.userSettingsManager
                // People albums count as enabled in the team space only with management
                // permission, and in the personal space only with the home service on. Either
                // space is enough.
                val isPersonTeamSpaceEnable =
                    userSettingsManager?.teamSpaceEnablePerson.isTrue() && userSettingsManager?.teamSpacePermission?.isManagement.isTrue()
                val isPersonPersonalSpaceEnable =
                    userSettingsManager?.personalSpaceEnablePerson.isTrue() && userSettingsManager?.enableHomeService.isTrue()

                // This runs before the person lookup, so a disabled feature reports
                // PEOPLE_ALBUM_NOT_ENABLE rather than INVALID_PEOPLE.
                if (!isPersonTeamSpaceEnable && !isPersonPersonalSpaceEnable) {
                    return PEOPLE_ALBUM_NOT_ENABLE
                }

                val personItem = getLightboxSmartAlbumItem()
                fun findPerson(id: Long): PersonTable? {
                    return baseActivity?.objectBoxHelper?.personTableBox?.get(id)
                }

                if (!dbRecordExists(personItem?.categoryId, ::findPerson)) {
                    return INVALID_PEOPLE
                }
            }

            WidgetType.FAVORITES -> {
                if (!baseActivity?.connectionManager?.apiCapabilities?.isSupportFavorite.isTrue()) {
                    return FAVORITES_NOT_SUPPORTED
                }
            }

            // THROWBACKS has nothing to check
            else -> {}
        }
        return null
    }

    /**
     * Checks if a database record exists for the given ID.
     *
     * This helper function safely queries the database and handles null IDs and exceptions.
     *
     * @param id The record ID to look up, or null
     * @param function A lambda that performs the database lookup and returns the record or null
     * @return true if the record exists, false otherwise
     */
    private fun dbRecordExists(id: Long?, function: (Long) -> Any?): Boolean {
        return if (id == null) {
            false
        } else {
            // A lookup that throws is treated the same as a missing record: getOrNull gives null,
            // which becomes false.
            runCatching { function(id) != null }.getOrNull() ?: false
        }
    }

    /**
     * Verify if the selected timeline item still exists in the database.
     *
     * @return [ITEM_NOT_FOUND] when timeline item does not exist.
     */
    private fun AppCompatActivity.checkItemExistOrError(): WidgetError? {
        val baseActivity = this as? BaseActivity
        val objectBoxHelper = baseActivity?.objectBoxHelper
        val currentItem =
            this@checkItemExistOrError.intent.extras?.run {
                // From API 33 the typed getParcelable overload is used; older releases fall back
                // to the deprecated untyped one.
                if (SdkChecker.isSdk33()) {
                    getParcelable(KEY_CURRENT_ITEM, TimelineImage::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelable<TimelineImage>(KEY_CURRENT_ITEM)
                }
            }

        // Every widget type gets this check. A missing current item, a null itemId or a failed
        // lookup all give ITEM_NOT_FOUND.
        val itemExists =
            currentItem?.itemId?.let {
                runCatching { objectBoxHelper?.imageTableBox?.get(it) != null }.getOrNull() ?: false
            } ?: false

        if (!itemExists) {
            return ITEM_NOT_FOUND
        }

        return null
    }

    /**
     * Determines whether an error dialog should be shown to the user.
     *
     * This function decides if an error should be displayed based on:
     * - The current activity type (never shown on LoginActivity)
     * - The widget type (some errors are only shown for specific widget types)
     * - The specific error type
     *
     * @param error The widget error that occurred
     * @param currentActivity The current activity when the error occurred
     * @param widgetType The type of widget (ALBUM, PEOPLE_ALBUM, FAVORITES, THROWBACKS)
     * @return true if the error dialog should be shown, false otherwise
     */
    private fun shouldShowErrorDialog(
        error: WidgetError,
        currentActivity: AppCompatActivity,
        widgetType: WidgetType? = null,
    ): Boolean {
        // Each activity shows only the errors that belong to it. Every other error goes on with
        // the navigation intent, and a later activity in the chain shows it.
        return when (currentActivity) {
            // Do not show error dialog when in LoginActivity
            is LoginActivity -> {
                false
            }

            is MainActivity -> {
                when (error) {
                    // Always show these errors on MainActivity
                    INVALID_SPACE,
                    INVALID_ALBUM,
                    CERTIFICATE_UNTRUSTED,
                    UNKNOWN,
                    -> true

                    // Conditionally show for throwbacks widget only
                    PKG_NOT_FOUND,
                    NO_CONNECTION,
                    FAIL_TO_CONNECT_NAS,
                    -> widgetType == THROWBACKS

                    // Item errors are handled differently per widget type
                    // ITEM_NOT_FOUND is shown for THROWBACKS and when no WidgetType is given
                    ITEM_NOT_FOUND ->
                        when (widgetType) {
                            // no WidgetType given
                            null -> true

                            // For these types the error is not shown here. It goes on to
                            // AlbumContentActivity or SmartAlbumContentActivity, which show
                            // ITEM_NOT_FOUND.
                            WidgetType.ALBUM, WidgetType.PEOPLE_ALBUM, WidgetType.FAVORITES -> false
                            WidgetType.THROWBACKS -> true
                        }

                    // Always show configuration errors
                    NORMAL_ALBUM_NOT_FOUND,
                    PEOPLE_ALBUM_NOT_ENABLE,
                    FAVORITES_NOT_SUPPORTED,
                    -> true

                    // INVALID_PEOPLE is never shown on MainActivity (shown in PersonActivity)
                    INVALID_PEOPLE -> false

                    else -> false
                }
            }

            is AlbumContentActivity -> {
                when (error) {
                    // Show connection and item errors
                    PKG_NOT_FOUND,
                    NO_CONNECTION,
                    FAIL_TO_CONNECT_NAS,
                    ITEM_NOT_FOUND,
                    -> true
                    else -> false
                }
            }

            is PersonActivity -> {
                // ITEM_NOT_FOUND is not shown here; SmartAlbumContentActivity, reached next from
                // PersonActivity, shows it.
                when (error) {
                    // Only show people-specific errors in PersonActivity
                    INVALID_PEOPLE -> true
                    else -> false
                }
            }

            is SmartAlbumContentActivity -> {
                when (error) {
                    // Show connection and item errors
                    PKG_NOT_FOUND,
                    NO_CONNECTION,
                    FAIL_TO_CONNECT_NAS,
                    ITEM_NOT_FOUND,
                    -> true
                    else -> false
                }
            }
            else -> false
        }
    }

    /**
     * Starts the navigation intent for the current activity, if there is one.
     */
    private fun AppCompatActivity.doNavigate(widgetError: WidgetError?) {
        val navigateIntent = getNavigateIntent(widgetError)
        // With no intent nothing is started, and the current activity stays on screen.
        if (navigateIntent != null) {
            startActivity(navigateIntent)
        }
    }

    /**
     * Unified navigation intent creation for all widget types.
     *
     * This function is called from doNavigate() and getWidgetNavigateIntent().
     *
     * @param widgetError Optional error to pass to the target activity
     * @return Intent for navigation, or null if there is nothing to navigate to
     */
    private fun AppCompatActivity.getNavigateIntent(widgetError: WidgetError?): Intent? {
        // Each activity yields only the next step: SplashActivity to MainActivity, to a content
        // activity, to LightboxActivity.
        return when (this) {
            is SplashActivity -> {
                // Widget tap flow: SplashActivity → MainActivity
                // Extract TimelineImage from intent bundle
                val currentItem =
                    intent.extras?.run {
                        if (SdkChecker.isSdk33()) {
                            getParcelable(KEY_CURRENT_ITEM, TimelineImage::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            getParcelable<TimelineImage>(KEY_CURRENT_ITEM)
                        }
                    }

                // Setup imageRepository with the selected item
                imageRepository.setWidgetImagesForLightbox(listOfNotNull(currentItem))

                // Update clickOffset before navigation
                val appWidgetId = intent.getIntExtra(KEY_APP_WIDGET_ID, 0)
                // Each widget tap that passes through SplashActivity raises that widget's
                // clickOffset by one. The setting is saved before updateWidgets() is called. A
                // missing widget ID reads as 0.
                when (getWidgetType()) {
                    ALBUM, PEOPLE_ALBUM, FAVORITES -> {
                        val widgetSetting = albumsPreferenceManager.getWidgetSetting(appWidgetId)
                        widgetSetting.clickOffset += 1
                        albumsPreferenceManager.putWidgetSetting(widgetSetting)
                        updateWidgets()
                    }

                    // Throwbacks returns early to the timeline intent and never builds the album
                    // bundle below.
                    THROWBACKS -> {
                        val widgetSetting = throwbacksPreferenceManager.getWidgetSetting(appWidgetId)
                        widgetSetting.clickOffset += 1
                        throwbacksPreferenceManager.putWidgetSetting(widgetSetting)
                        updateWidgets()

                        // Create navigation intent to MainActivity
                        return MainActivity.getSwitchToTimelineIntent(this, intent.getBooleanExtra(KEY_IN_TEAM_LIB, false))
                    }
                    // An unknown widget type stops navigation before any clickOffset is changed,
                    // though the repository has already been given the current item.
                    null -> return null
                }

                // Create navigation intent to MainActivity
                val messageBundle = intent.extras ?: Bundle.EMPTY
                messageBundle.putParcelable(KEY_CURRENT_ITEM, currentItem)
                return MainActivity.getSwitchToAlbumIntent(this, messageBundle)
            }

            is MainActivity -> {
                // MainActivity navigates to appropriate fullscreen view based on widgetType
                when (getWidgetType()) {
                    // When the album item is missing, the whole method returns null, so no
                    // activity is started.
                    WidgetType.ALBUM ->
                        AlbumContentActivity.getStartFromWidgetIntent(
                            this,
                            getLightboxAlbumItem() ?: return null,
                            currentItem = getCurrentItem(),
                            widgetError,
                        )

                    WidgetType.PEOPLE_ALBUM ->
                        PersonActivity.getStartFromWidgetIntent(
                            this,
                            getLightboxSmartAlbumItem() ?: return null,
                            currentItem = getCurrentItem(),
                            widgetError,
                        )

                    WidgetType.FAVORITES -> {
                        SmartAlbumContentActivity.getStartFromWidgetIntent(
                            this,
                            getLightboxSmartAlbumItem() ?: return null,
                            currentItem = getCurrentItem(),
                            widgetError,
                        )
                    }

                    WidgetType.THROWBACKS ->
                        LightboxActivity.getStartTimelineIntent(
                            this,
                            0,
                        )

                    null -> null
                }
            }

            is AlbumContentActivity -> {
                LightboxActivity.getStartAlbumIntent(
                    this,
                    0,
                    getLightboxAlbumItem() ?: return null,
                )
            }

            is PersonActivity -> {
                // The person name comes from the database; getOrDefault also covers a missing
                // smart album item or a failed lookup, so building the intent never throws from
                // here.
                SmartAlbumContentActivity.getStartFromWidgetIntent(
                    this,
                    getLightboxSmartAlbumItem() ?: return null,
                    currentItem = getCurrentItem(),
                    widgetError,
                    (runCatching { this@getNavigateIntent.objectBoxHelper.personTableBox.get(getLightboxSmartAlbumItem()!!.categoryId).name }).getOrDefault(""),
                )
            }

            is SmartAlbumContentActivity -> {
                LightboxActivity.getStartSmartAlbumIntent(
                    this,
                    0,
                    getLightboxSmartAlbumItem() ?: return null,
                )
            }

            else -> null
        }
    }

    /**
     * Creates the widget navigation intent for SplashActivity, without a widget error.
     */
    fun SplashActivity.getWidgetNavigateIntent(): Intent? = getNavigateIntent(null)

    // ===========================Data==================================== //
    private fun AppCompatActivity.getWidgetType(): WidgetType? =
        intent.run {
            // From API 33 the typed overload is used; older releases cast the untyped result, so a
            // value of another type would throw ClassCastException.
            if (SdkChecker.isSdk33()) {
                getSerializableExtra(KEY_WIDGET_TYPE, WidgetType::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializableExtra(KEY_WIDGET_TYPE) as WidgetType?
            }
        }

    private fun AppCompatActivity.getWidgetError(): WidgetError? {
        val extras = intent.extras
        return if (extras != null) {
            // When the key is absent, Bundle.getInt returns 0; what that value maps to is left to
            // WidgetError.get.
            extras.getInt("widget_error").run { WidgetError.get(this) }
        } else {
            null
        }
    }

    /**
     * Returns null when the intent has no extras or no "album_item" entry.
     */
    private fun AppCompatActivity.getLightboxAlbumItem(): LightboxAlbumItem? {
        val extras = intent.extras
        return if (extras != null) {
            if (SdkChecker.isSdk33()) {
                extras.getParcelable("album_item", LightboxAlbumItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getParcelable("album_item")
            }
        } else {
            null
        }
    }

    /**
     * Returns null when the intent has no extras or no "smart_album_item" entry.
     */
    private fun AppCompatActivity.getLightboxSmartAlbumItem(): LightboxSmartAlbumItem? {
        val extras = intent.extras
        return if (extras != null) {
            if (SdkChecker.isSdk33()) {
                extras.getParcelable("smart_album_item", LightboxSmartAlbumItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getParcelable("smart_album_item")
            }
        } else {
            null
        }
    }

    private fun AppCompatActivity.getCurrentItem(): TimelineImage? {
        val extras = intent.extras
        return if (extras != null) {
            if (SdkChecker.isSdk33()) {
                extras.getParcelable(KEY_CURRENT_ITEM, TimelineImage::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getParcelable(KEY_CURRENT_ITEM)
            }
        } else {
            null
        }
    }
}
