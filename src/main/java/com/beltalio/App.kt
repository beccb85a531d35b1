/*
 * Sets up the helpers that take the application, then builds the Dagger graph from AppModule and
 * injects this object, so networkViewModel is usable only once onCreate has run.
 */
package com.beltalio

import android.app.Application
import com.beltalio.di.component.AppComponent
import com.beltalio.di.component.DaggerAppComponent
import com.beltalio.di.module.AppModule
import com.beltalio.mvvm.viewmodel.NetWorkViewModel
import com.beltalio.util.AppHelper
import com.beltalio.util.TokenManager
import javax.inject.Inject

class App : Application() {

    lateinit var appComponent: AppComponent

    @Inject
    lateinit var networkViewModel: NetWorkViewModel

    override fun onCreate() {
        super.onCreate()
        TokenManager.init(this)
        AppHelper.init(this)
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
        // Fills networkViewModel with the graph's single instance.
        appComponent.inject(this)
    }
}
