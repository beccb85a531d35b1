/*
 * Holds a rectangle as left, top, width and height integers and lets it travel inside an Intent or
 * Bundle as a Parcelable; writeToParcel and the Parcel constructor must use the same field order,
 * because CREATOR rebuilds the object through that constructor.
 */
package com.beltalio.ui.common

import android.os.Parcel
import android.os.Parcelable

class NodeCoordinate : Parcelable {
    var left: Int = 0
    var top: Int = 0
    var width: Int = 0
    var height: Int = 0

    constructor()

    constructor(left: Int, top: Int, width: Int, height: Int) {
        this.left = left
        this.top = top
        this.width = width
        this.height = height
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(left)
        parcel.writeInt(top)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the four ints in the exact order writeToParcel wrote them, so swapping any two lines
     * would mix up the values.
     */
    constructor(parcel: Parcel) : this() {
        left = parcel.readInt()
        top = parcel.readInt()
        width = parcel.readInt()
        height = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<NodeCoordinate> {
        override fun createFromParcel(parcel: Parcel): NodeCoordinate {
            return NodeCoordinate(parcel)
        }

        override fun newArray(size: Int): Array<NodeCoordinate?> {
            return arrayOfNulls(size)
        }
    }
}
