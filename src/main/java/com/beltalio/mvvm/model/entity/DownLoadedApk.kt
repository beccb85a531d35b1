/*
 * Room row for one downloaded APK, keyed by packageName so each package has one record with its
 * source URL and local path.
 */
package com.beltalio.mvvm.model.entity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "table_downLoaded_apk")
class DownLoadedApk @JvmOverloads constructor(
        var appName: String,

        @PrimaryKey
        var packageName: String,

        var downloadUrl: String,

        var packagePath:String
)
