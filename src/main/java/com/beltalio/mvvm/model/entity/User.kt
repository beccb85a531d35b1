/*
 * Holds the signed-in user, both as an object parsed from JSON by Gson and as a Room row in the
 * User table.
 */
package com.beltalio.mvvm.model.entity

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "User")
data class User(var token: String,
           @SerializedName("userid")
           var userId: String,
           @SerializedName("username")
           var userName: String,
           @SerializedName("xqlevel")
           var level: String,
           var avatar: String,
           @PrimaryKey
           var phone: String,
           @Embedded
           @SerializedName("bind")
           var bindInfo: BindInfo
) {

    @Ignore
    @SerializedName("gold_z")
    var diamondNumber = ""

    /**
     * A user loaded from Room has an empty string here.
     */
    @Ignore
    @SerializedName("gold_d")
    var energy = ""
}
