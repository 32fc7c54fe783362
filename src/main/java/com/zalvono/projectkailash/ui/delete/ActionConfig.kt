package com.zalvono.projectkailash.ui.delete

import android.os.Parcel
import android.os.Parcelable
import com.zalvono.projectkailash.ui.operation.ImageOp

/**
 * An operation on a selection that holds similar stacks: [count] items when each stack counts
 * whole, [size] items when only stack covers count.
 */
data class ActionConfig(
    val op: ImageOp,
    val count: Int,
    val size: Int,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        ImageOp.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(op.name)
        parcel.writeInt(count)
        parcel.writeInt(size)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActionConfig> {
        override fun createFromParcel(parcel: Parcel): ActionConfig = ActionConfig(parcel)

        override fun newArray(size: Int): Array<ActionConfig?> = arrayOfNulls(size)
    }
}
