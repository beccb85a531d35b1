/*
 * Dagger module for the app-wide objects: database, thread pool, executor, network view model,
 * Gson, TLS provider, REST client and preferences. Each is @Singleton, so the component builds it
 * once. The REST client is built by RestApiHelper from the shared Gson and TlsProvider, and
 * AppExecutor wraps the @Concurrent pool.
 */
package com.beltalio.di.module

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.beltalio.App
import com.beltalio.BuildConfig
import com.beltalio.di.Concurrent
import com.beltalio.executor.AppExecutor
import com.beltalio.mvvm.model.AppDataBase
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.RestApiHelper
import com.beltalio.mvvm.viewmodel.NetWorkViewModel
import com.beltalio.tls.TlsProvider
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Singleton

@Module
class AppModule(private val app: App) {

    @Provides
    @Singleton
    fun provideDatabase(): AppDataBase = AppDataBase.getInstance(app)

    @Provides
    @Singleton
    @Concurrent
    fun provideConcurrentExecutor(): ExecutorService = Executors.newFixedThreadPool(BuildConfig.THREAD_POOL_SIZE)

    @Provides
    @Singleton
    fun provideAppExecutor(@Concurrent executor: ExecutorService): AppExecutor = AppExecutor(executor)

    @Provides
    @Singleton
    fun provideApp(): Application = app

    @Provides
    @Singleton
    fun provideContext(): Context = app.applicationContext

    @Provides
    @Singleton
    fun provideNetWorkViewModel(): NetWorkViewModel = NetWorkViewModel(app)

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    @Provides
    @Singleton
    fun tlsProvider(): TlsProvider = TlsProvider()

    @Provides
    @Singleton
    fun provideRestApiHelper(gson: Gson, tlsProvider: TlsProvider): RestApiHelper = RestApiHelper(gson, tlsProvider)

    @Provides
    @Singleton
    fun provideRestApi(restApiHelper: RestApiHelper): RestApi = restApiHelper.create()

    /**
     * MODE_PRIVATE limits access to the file to this app.
     */
    @Provides
    @Singleton
    fun sharePref(): SharedPreferences = app.getSharedPreferences(BuildConfig.SHARE_FILE_NAME, Context.MODE_PRIVATE)
}
