/*
 * Fetches a page address and stores the body text in the shared StringHolder.sdkUrl; errors are
 * ignored, so a failed call leaves the previous value.
 */
package com.beltalio.mvp.p

import com.beltalio.di.ActivityScope
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.StringHolder
import com.beltalio.util.androidSchedule
import javax.inject.Inject

/**
 * desc: sdk
 *
 */
@ActivityScope
class SdkPresenter @Inject
constructor(var restApi: RestApi) {
    
    fun getPceggPageUrl() {
        restApi.getPceggPageUrl()
            .androidSchedule()
            .subscribe({ body -> StringHolder.sdkUrl = body.string() }, {})
    }
}
