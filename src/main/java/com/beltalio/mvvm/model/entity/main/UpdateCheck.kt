/*
 * Carries an app update check result, filled by Gson from apk_* keys, and lets it travel in
 * Android Parcels. writeToParcel and the Parcel constructor must keep the same field order: int,
 * string, int, string, long.
 */
package com.beltalio.mvvm.model.entity.main

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 检测app版本更新结果
 */
class UpdateCheck(
    @SerializedName("apk_version")
    var version: Int = 0,
    @SerializedName("apk_path")
    var url: String,
    @SerializedName("apk_isforceupdate")
    var forceUpdate: Int = 0,
    @SerializedName("apk_md5")
    var md5: String,
    @SerializedName("apk_size")
    var size: Long = 0
) : Parcelable {

    override fun toString(): String {
        return "UpdateCheck{" +
                "version=" + version +
                ", url='" + url + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", md5='" + md5 + '\'' +
                ", size=" + size +
                '}'
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.version)
        parcel.writeString(this.url)
        parcel.writeInt(this.forceUpdate)
        parcel.writeString(this.md5)
        parcel.writeLong(this.size)
    }

    /**
     * Zero, because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any mismatch would shift
     * values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong()
    )

    /**
     * Named CREATOR so the Android framework finds it when it rebuilds instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UpdateCheck> {
        override fun createFromParcel(parcel: Parcel): UpdateCheck {
            return UpdateCheck(parcel)
        }

        override fun newArray(size: Int): Array<UpdateCheck?> {
            return arrayOfNulls(size)
        }
    }
}
