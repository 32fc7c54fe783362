/*
 * Keeps the last accept-language value in its own SharedPreferences file and, when the current
 * value differs, stores the new one, notifies the image repository of the header change and
 * fetches image addresses for images lacking that language. saveCurrentLanguage must run once to
 * set a baseline; until then checkLanguageAndGetPhotoAddress does nothing. The refetch runs on an
 * AppScope IO coroutine, requesting addresses in batches and inserting each batch in its own
 * coroutine.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class LanguageCheckHelper @Inject constructor(
    @Named(PREF_NAME) private val prefs: SharedPreferences,
    private val preferenceManager: PreferenceManager,
    private val connectionManager: ConnectionManager,
    private val objectBoxHelper: ObjectBoxHelper,
    private val imageRepository: ImageRepository
){
    companion object {
        private val LOG_TAG = "LanguageCheckHelper"
        const val PREF_NAME = "language_pref_file"
        const val KEY_LANGUAGE = "language"
        const val UPDATE_IMAGE_LIMIT = 3000
    }

    /**
     * Backed directly by prefs, reading "" when unset; the setter uses commit(), so the value is
     * written synchronously before the next read.
     */
    private var mLanguage: String
        get() = prefs.getString(KEY_LANGUAGE, "").orEmpty()
        set(language) {
            prefs.edit().apply {
                putString(KEY_LANGUAGE, language)
                commit()
            }
        }

    fun saveCurrentLanguage(context: Context) {
        mLanguage = Utils.getCurrentAcceptLang(context)
    }

    private fun isLanguageChanged(context: Context): Boolean {
        val language = mLanguage
        // An empty stored value means no baseline yet, so it counts as unchanged.
        return if (TextUtils.isEmpty(language)) {
            false
        } else language != Utils.getCurrentAcceptLang(context)
    }

    fun checkLanguageAndGetPhotoAddress(context: Context) {
        if (isLanguageChanged(context)) {
            // Saving first makes an immediate repeat call see no change and skip a second refresh.
            saveCurrentLanguage(context)
            imageRepository.notifyHeaderChange()
            AppScope.launch(Dispatchers.IO) {
                updateImageItems(Utils.getCurrentAcceptLang(context))
            }
        }
    }

    // Fetches image addresses for the new language in batches of UPDATE_IMAGE_LIMIT
    private suspend fun updateImageItems(language: String) {
        val isHomePside = preferenceManager.isHomeInTeamLib
        val imageIdList = objectBoxHelper.getImageIdListWithoutLanguage(language, isHomePside)
        if (imageIdList.isEmpty()) {
            return
        }
        var offset = 0
        // With 7000 ids, this first batch covers [0,3000) and the loop then takes [3000,6000) and
        // [6000,7000).
        var limit = Math.min(imageIdList.size, offset + UPDATE_IMAGE_LIMIT)
        val list = imageIdList.subList(offset, limit)
        val imageAddressInfo = connectionManager.getImageAddress(list, isHomePside)
        // The insert is launched separately, so the next network request does not wait for it;
        // inserts may overlap and finish in any order.
        AppScope.launch(Dispatchers.IO) {
            objectBoxHelper.insertAddressFromImageTable(imageAddressInfo, language)
        }
        // The offset advances to the end of the requested range, whatever the number of entries returned.
        offset = limit
        while (offset < imageIdList.size) {
            limit = Math.min(imageIdList.size, offset + UPDATE_IMAGE_LIMIT)
            val nextImageAddressInfo = connectionManager.getImageAddress(imageIdList.subList(offset, limit), isHomePside)
            AppScope.launch(Dispatchers.IO) {
                objectBoxHelper.insertAddressFromImageTable(nextImageAddressInfo, language)
            }
            offset = limit
        }
    }
}
