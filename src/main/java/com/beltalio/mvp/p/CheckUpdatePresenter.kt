/*
 * Requests an APK update check and passes the UpdateCheck unwrapped by responseFunc to
 * apkUpdateView.onUpdate, or any error to onError. The completion handler does nothing, and
 * apkUpdateView must be set before checkUpdate is called.
 */
package com.beltalio.mvp.p

import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.ApkUpdateView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.entity.main.UpdateCheck
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseFunc

import javax.inject.Inject

@ActivityScope
class CheckUpdatePresenter @Inject constructor(var restApi: RestApi) {
    lateinit var  apkUpdateView : ApkUpdateView

    fun checkUpdate(){

        restApi.checkApkUpdate()
                .androidSchedule()
                .responseFunc().subscribe({ check: UpdateCheck ->
                    apkUpdateView.onUpdate(check)
                },{
                    apkUpdateView.onError(it)
                },{

                })
    }
}
