/*
 * Parcelable record of the smart album a lightbox opened from. It is written as the category id,
 * the type's enum name and the team-library flag as an int, and read back in that order.
 */
package com.zalvono.projectkailash.ui.lightbox.parcelables

import android.os.Parcel
import android.os.Parcelable
import com.zalvono.projectkailash.datasource.AlbumRepository

/**
 * The smart album (person, favorites, place …) a lightbox was opened from, passed in its bundle
 * under "smart_album_item".
 */
data class LightboxSmartAlbumItem(
    val categoryId: Long,
    val type: AlbumRepository.SmartAlbumType,
    val inTeamLib: Boolean,
) : Parcelable {

    /**
     * valueOf throws when the string names no SmartAlbumType constant, and !! throws when the
     * string is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        AlbumRepository.SmartAlbumType.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(categoryId)
        parcel.writeString(type.name)
        // 1 for true, 0 for false; any non-zero reads back as true.
        parcel.writeInt(if (inTeamLib) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LightboxSmartAlbumItem> {
        override fun createFromParcel(parcel: Parcel): LightboxSmartAlbumItem = LightboxSmartAlbumItem(parcel)

        override fun newArray(size: Int): Array<LightboxSmartAlbumItem?> = arrayOfNulls(size)
    }
}
