/*
 * Room DAO that caches News rows and reads them all back, unordered.
 */
package com.beltalio.mvvm.model.entity

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

/**
 * Dao 接口
 */
@Dao
interface NewsDao {
    @Query("SELECT * FROM NEWS")
    fun getNews(): List<News>

    /**
     * IGNORE keeps rows whose id already exists, so re-saved articles are not updated.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun saveNews(news: List<News>)
}
