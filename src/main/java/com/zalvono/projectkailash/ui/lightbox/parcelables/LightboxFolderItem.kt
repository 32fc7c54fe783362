/*
 * Parcelable record of the folder a lightbox opened from. It is written as the id followed by
 * three booleans as ints, and read back in the same order.
 */
package com.zalvono.projectkailash.ui.lightbox.parcelables

import android.os.Parcel
import android.os.Parcelable

/**
 * The folder a lightbox was opened from, passed in its bundle under "folder_item".
 */
data class LightboxFolderItem(
    val folderId: Long,
    private val isRootFolder: Boolean,
    val downloadPermission: Boolean,
    val managePermission: Boolean,
) : Parcelable {

    /**
     * Exposes the private root flag; the flag still takes part in the data class's equals and
     * copy.
     */
    fun isRoot(): Boolean = isRootFolder

    /**
     * The three flags are all ints, in the order root, download, manage. Swapping two writes would
     * silently swap the values read back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(folderId)
        parcel.writeInt(if (isRootFolder) 1 else 0)
        parcel.writeInt(if (downloadPermission) 1 else 0)
        parcel.writeInt(if (managePermission) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LightboxFolderItem> {
        override fun createFromParcel(parcel: Parcel): LightboxFolderItem = LightboxFolderItem(parcel)

        override fun newArray(size: Int): Array<LightboxFolderItem?> = arrayOfNulls(size)
    }
}
