/*
 * Parcelable record of the album a lightbox opened from. The parcel constructor reads the fields
 * in exactly the order writeToParcel writes them: a long, the enum's name, the passphrase, then
 * two ints as booleans. Both must change together.
 */
package com.zalvono.projectkailash.ui.lightbox.parcelables

import android.os.Parcel
import android.os.Parcelable
import com.zalvono.projectkailash.datasource.AlbumRepository

/**
 * The album a lightbox was opened from, passed in its bundle under "album_item".
 */
data class LightboxAlbumItem(
    val albumId: Long,
    val albumType: AlbumRepository.NormalAlbumType,
    val passphrase: String,
    val isSharedWithMe: Boolean,
    val downloadPermission: Boolean,
) : Parcelable {

    /**
     * An unknown type name makes valueOf throw, and a null name throws at !!. A null passphrase
     * becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        AlbumRepository.NormalAlbumType.valueOf(parcel.readString()!!),
        parcel.readString() ?: "",
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(albumId)
        parcel.writeString(albumType.name)
        parcel.writeString(passphrase)
        // Booleans go as ints, 1 for true and 0 for false; on reading, any non-zero value counts
        // as true.
        parcel.writeInt(if (isSharedWithMe) 1 else 0)
        parcel.writeInt(if (downloadPermission) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LightboxAlbumItem> {
        override fun createFromParcel(parcel: Parcel): LightboxAlbumItem = LightboxAlbumItem(parcel)

        override fun newArray(size: Int): Array<LightboxAlbumItem?> = arrayOfNulls(size)
    }
}
