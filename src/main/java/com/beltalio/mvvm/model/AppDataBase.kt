/*
 * Defines the Room database holding the User and DownLoadedApk tables at schema version 2 and
 * hands out one shared instance; callers go through getInstance and then take userDao or
 * downLoadApkDao, whose implementations Room generates.
 */
package com.beltalio.mvvm.model

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.beltalio.mvvm.model.entity.DownLoadApkDao
import com.beltalio.mvvm.model.entity.DownLoadedApk
import com.beltalio.mvvm.model.entity.User
import com.beltalio.mvvm.model.entity.UserDao
import com.beltalio.mvvm.model.migration.SampleMigration

/**
 * Description:持久层
 */
@Database(entities = [User::class, DownLoadedApk::class], version = 2, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {
    abstract fun userDao(): UserDao

    abstract fun downLoadApkDao(): DownLoadApkDao

    companion object {
        private const val DATABASE_NAME = "AppScaffoldDataBase"

        // For Singleton instantiation
        @Volatile
        var INSTANCE: AppDataBase? = null

        fun getInstance(context: Context): AppDataBase{
            // Double-checked locking: the volatile read skips the lock once the database is built,
            // and the second check inside synchronized stops two racing threads from each building
            // one; only the first caller's context is used.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?:buildDatabase(context).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): AppDataBase {
            // A database file still at version 1 is upgraded by SampleMigration(1, 2) when it is
            // opened.
            return Room.databaseBuilder(context, AppDataBase::class.java, DATABASE_NAME)
                    .allowMainThreadQueries()//todo 测试慎用,决定是否可以主线程查数据库
                    .addMigrations(SampleMigration(1, 2))//数据库迁移
                    .addCallback(object : Callback() {//sqlite创建完成后的回调，可以在此管理用户数据
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                        }
                    })
                    .build()
        }
    }
}
