/*
 * Dagger component for the app-wide objects that AppModule provides. inject(app) fills the App's
 * @Inject fields. Each getter hands out the same instance on every call, because every one of
 * those bindings is @Singleton in this @Singleton component.
 */
package com.beltalio.di.component

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.beltalio.App
import com.beltalio.di.module.AppModule
import com.beltalio.executor.AppExecutor
import com.beltalio.mvvm.model.AppDataBase
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.viewmodel.NetWorkViewModel
import com.google.gson.Gson
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(app: App)
    fun appDatabase(): AppDataBase
    fun appExecutor(): AppExecutor
    fun app(): Application
    fun appContext(): Context
    fun networkViewModel(): NetWorkViewModel
    fun gson(): Gson
    fun restApi(): RestApi
    fun sharePref(): SharedPreferences
}
