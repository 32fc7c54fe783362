/*
 * Defines the tabs of the share screen and picks which of them appear based on user settings.
 * generateTabTitleRes always starts with ME, adds OTHERS only when sharing is enabled, and adds
 * REQUESTS only when photo requests are also supported. Because of this, positions in the returned
 * list can differ from the enum ordinals.
 */
package com.zalvono.projectkailash.ui.sharetab

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.UserSettingsManager

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object ShareTabHelper {

    enum class ShareTab(val strRes: Int) {
        ME(R.string.str_shared_with_me_title),
        OTHERS(R.string.str_shared_with_others_title),
        REQUESTS(R.string.str_photo_request);

        companion object {
            /**
             * Any other value, including negative or out-of-range ordinals, falls back to ME.
             */
            fun fromOrdinal(ordinal: Int): ShareTab {
                return when (ordinal) {
                    REQUESTS.ordinal -> REQUESTS
                    OTHERS.ordinal -> OTHERS
                    else -> ME
                }
            }

            /**
             * List order is kept, so index i of the array holds the title of tab i.
             */
            fun toStrResArray(list: List<ShareTab>) =
                list.map { it.strRes }.toTypedArray()
        }
    }

    fun generateTabTitleRes(userSettingsManager: UserSettingsManager): List<ShareTab> =
        mutableListOf<ShareTab>().apply {
            add(ShareTab.ME)
            if (userSettingsManager.enableSharing) {
                add(ShareTab.OTHERS)
                // The check is nested so REQUESTS never appears without OTHERS; with sharing on
                // and requests off the result is [ME, OTHERS].
                if (userSettingsManager.isSupportPhotoRequest) {
                    add(ShareTab.REQUESTS)
                }
            }
        }

    interface TabHost {
        fun getSelectedTab(position: Int): ShareTab?
        fun subscribeOnTabSelected(consumer: Consumer<ShareTab>): Disposable
    }
}
