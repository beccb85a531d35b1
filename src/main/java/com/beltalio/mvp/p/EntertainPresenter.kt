/*
 * Posts a reading time to the server through one endpoint, with the second argument set to 1 or 2,
 * and passes each result to the view's onFictionTimePostSuccess. AutoDispose ties each
 * subscription to the lifecycle behind scopeProvider, so it is disposed when that scope ends.
 * Errors and completion are ignored, so a failed post produces no callback at all.
 */
package com.beltalio.mvp.p

import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.FictionCompleteView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseFunc
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import javax.inject.Inject

@ActivityScope
class EntertainPresenter @Inject constructor(var restApi: RestApi,
                                             var scopeProvider: AndroidLifecycleScopeProvider) {

    lateinit var fictionReadingCompleteView: FictionCompleteView

    fun postFictionReadingTime(time: Int) {
        restApi.postFictionReadingTime(time, 1)
                .androidSchedule()
                .responseFunc()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({ fictionReadingCompleteView.onFictionTimePostSuccess(it) }, {}, {})
    }

    fun postHeadlineReadingTime(time: Int) {
        // The only difference from postFictionReadingTime is the 2; the result still goes to the
        // fiction callback.
        restApi.postFictionReadingTime(time, 2)
                .androidSchedule()
                .responseFunc()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({ fictionReadingCompleteView.onFictionTimePostSuccess(it) }, {}, {})
    }
}
