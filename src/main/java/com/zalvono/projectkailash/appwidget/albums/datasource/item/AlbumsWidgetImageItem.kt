package com.zalvono.projectkailash.appwidget.albums.datasource.item

import android.graphics.Bitmap
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFavoriteType
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.AccessPermission
import com.zalvono.projectkailash.datasource.item.TimelineImage

/**
 * This is a UI item we use to show current album with image and selected image
 *
 * @param currentImage the current selected image to show
 * @param albumId current album id
 * @param passphrase the album passphrase, null if the album has none
 * @param isSharedWithMe if the album is owned by others
 * @param accessPermission if the album is owned by others, this is the assigned permission
 * @param type the album's type
 * @param bitmap the bitmap of current image
 * @param loadTimeMilli the load time in milliseconds
 * @param widgetError error occurs during get data
 */
data class AlbumsWidgetImageItem(
    /**
     * the current selected image to show
     */
    val currentImage: TimelineImage? = null,
    /**
     * current album id
     */
    val albumId: Long,
    /**
     * the album passphrase, null if the album has none
     */
    val passphrase: String? = null,
    /**
     * if the album is owned by others
     */
    val isSharedWithMe: Boolean = false,
    /**
     * if the album is owned by others, this is the assigned permission
     */
    val accessPermission: AccessPermission? = null,
    /**
     * the album's type
     */
    val type: AlbumRepository.NormalAlbumType? = null,
    /**
     * the bitmap of current image
     */
    val bitmap: Bitmap? = null,
    /**
     * the load time in milliseconds
     */
    val loadTimeMilli: Long,
    /**
     * error occurs during get data
     */
    val widgetError: WidgetError? = null
) {
    /**
     * Builds the item from an album row, copying its id, passphrase, sharing flag, access
     * permission and realType, so these always match the stored album.
     */
    constructor(
        currentImage: TimelineImage? = null,
        album: AlbumTable,
        bitmap: Bitmap? = null,
        loadTimeMilli: Long,
        widgetError: WidgetError? = null
    ) : this(
        currentImage = currentImage,
        albumId = album.id,
        passphrase = album.passphrase,
        isSharedWithMe = album.isSharedWithMe,
        accessPermission = album.accessPermission,
        type = album.realType,
        bitmap = bitmap,
        loadTimeMilli = loadTimeMilli,
        widgetError = widgetError
    )

    /**
     * For a person, person.id is stored as albumId. Passphrase, sharing flag, permission and type
     * keep their defaults (null or false), so callers must not expect album details here.
     */
    constructor(
        currentImage: TimelineImage? = null,
        person: PersonTable,
        bitmap: Bitmap? = null,
        loadTimeMilli: Long,
        widgetError: WidgetError? = null
    ) : this(currentImage, person.id, bitmap = bitmap, loadTimeMilli = loadTimeMilli, widgetError = widgetError)

    /**
     * For a favorites source, favoriteType.categoryId is stored as albumId. As with a person, the
     * other album fields keep their defaults, so albumId alone does not tell an album from a
     * category.
     */
    constructor(
        currentImage: TimelineImage? = null,
        favoriteType: AlbumsWidgetFavoriteType,
        bitmap: Bitmap? = null,
        loadTimeMilli: Long,
        widgetError: WidgetError? = null
    ) : this(
        currentImage,
        favoriteType.categoryId,
        bitmap = bitmap,
        loadTimeMilli = loadTimeMilli,
        widgetError = widgetError
    )
}
