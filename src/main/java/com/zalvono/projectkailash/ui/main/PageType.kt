/*
 * Lists the main screen's pages. Each page pairs a side-menu icon and title resource with the
 * fragment class shown in the content area. MainFragment uses each constant's name as the fragment
 * tag and as the focus-search key. It uses fragment as the class to instantiate the first time
 * that page is added. The settings title comes from a separate string resource package.
 */
package com.zalvono.projectkailash.ui.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.album.fragment.AlbumFragment
import com.zalvono.projectkailash.ui.photos.PhotosTabFragment
import com.zalvono.projectkailash.ui.settings.SettingsFragment
import com.zalvono.projectkailash.ui.sharing.SharingFragment
import com.zalvono.string.R.string

enum class PageType(@DrawableRes val iconId: Int, @StringRes val title: Int) {
    PHOTOS(
        R.drawable.bt_photos,
        R.string.str_photos
    ),
    ALBUMS(
        R.drawable.bt_albums,
        R.string.str_albums
    ),
    SHARING(
        R.drawable.bt_sharing,
        R.string.str_sharing
    ),
    SETTINGS(
        R.drawable.bt_setting,
        string.settings
    );

    /**
     * Returns a class rather than an instance, so the fragment manager creates the fragment
     * itself. The when expression is exhaustive, so adding a constant without a branch fails to
     * compile.
     */
    val fragment: Class<out Fragment>
        get() {
            return when (this) {
                PHOTOS -> {
                    PhotosTabFragment::class.java
                }
                ALBUMS -> {
                    AlbumFragment::class.java
                }
                SHARING -> {
                    SharingFragment::class.java
                }
                SETTINGS -> {
                    SettingsFragment::class.java
                }
            }
        }
}
