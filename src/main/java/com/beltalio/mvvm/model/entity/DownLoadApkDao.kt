/*
 * Room DAO for table_downLoaded_apk: lookup by package name returns null when no row matches, and
 * insert uses the default ABORT strategy, so a repeated packageName throws.
 */
package com.beltalio.mvvm.model.entity

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

@Dao
interface DownLoadApkDao {
    /**
     * 获取downLoad信息
     */
    @Query("SELECT * FROM table_downLoaded_apk WHERE packageName =:key")
    fun getDownLoadApk(key: String): DownLoadedApk?

    /**
     * 添加DownLoad信息
     */
    @Insert
    fun addDownLoadApk(downloadApk: DownLoadedApk)
}
