/*
 * Supplies the activity it was built with and the UserDao taken from AppDataBase. Neither method
 * is scoped, so userDao() runs on each request.
 */
package com.beltalio.di.module

import android.support.v7.app.AppCompatActivity
import com.beltalio.mvvm.model.AppDataBase
import com.beltalio.mvvm.model.entity.UserDao
import dagger.Module
import dagger.Provides

@Module
class AccountModule(private val activity: AppCompatActivity) {

    @Provides
    fun provideActivity(): AppCompatActivity = activity

    @Provides
    fun provideUserDao(appDatabase: AppDataBase): UserDao = appDatabase.userDao()
}
