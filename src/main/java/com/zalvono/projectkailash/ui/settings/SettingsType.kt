/*
 * Lists every settings menu entry in display order, each with its title string and a flag for
 * non-selectable category headers. getAvailableItems narrows the list using the current connection
 * settings and hides the HTTP entries when they do not apply.
 */
package com.zalvono.projectkailash.ui.settings

import androidx.annotation.StringRes
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.string.R

/**
 * @param isCategory The UI part of this item is a header, not a selectable page.
 */
enum class SettingsType(
    @StringRes val title: Int,
    val isCategory: Boolean = false,
) {
    ACCOUNT(
        title = R.string.account,
    ),
    // Content
    //========================
    DISPLAY(
        title = com.zalvono.projectkailash.R.string.str_video_setting,
        isCategory = true,
    ),
    PLAYBACK_QUALITY(
        title = com.zalvono.projectkailash.R.string.str_video_play_quality,
    ),
    //========================
    PLAY_CONTENT_OVER_HTTP(
        title = com.zalvono.projectkailash.R.string.str_stream_http,
    ),
    HTTP_PORT(
        title = com.zalvono.projectkailash.R.string.str_stream_http_port,
    ),
    //========================
    // Security Preference
    SECURITY_SETTINGS(
        title = com.zalvono.projectkailash.R.string.str_settings_header_security,
        isCategory = true,
    ),
    /**
     * Its page is built from the connection's login address when first requested.
     */
    TRUSTED_CONNECTION(
        title = com.zalvono.sylib.syapi_http3.R.string.str_android_certificate_manage_title,
    ),
    // Usage Analysis
    USAGE_ANALYSIS(
        title = com.zalvono.projectkailash.R.string.str_setting_analytics,
        isCategory = true,
    ),
    ANALYTICS(
        title = com.zalvono.projectkailash.R.string.str_analytics,
    ),
    // About
    //========================
    ABOUT(
        title = com.zalvono.projectkailash.R.string.doc_about,
        isCategory = true,
    ),
    VERSION(
        title = com.zalvono.string.R.string.version
    );

    companion object {
        /**
         * Both settings are read once per call, so the result reflects them at call time. With
         * respectForceHttpSetting true and playerUseHttp false, PLAY_CONTENT_OVER_HTTP is kept and
         * HTTP_PORT is dropped. With respectForceHttpSetting false, both are dropped. Category
         * headers and all other entries are always kept, in declaration order.
         */
        fun getAvailableItems(connectionManager: ConnectionManager): List<SettingsType> {
            val playerUseHttp = connectionManager.preferenceManager.playerUseHttp
            val respectForceHttpSetting = connectionManager.shouldRespectForceHttpSetting()

            return values().filter { type ->
                when (type) {
                    PLAY_CONTENT_OVER_HTTP -> respectForceHttpSetting
                    HTTP_PORT -> respectForceHttpSetting && playerUseHttp
                    else -> true
                }
            }
        }
    }
}
