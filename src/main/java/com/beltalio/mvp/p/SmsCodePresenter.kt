/*
 * Injectable activity-scoped holder of a RestApi that declares no methods.
 */
package com.beltalio.mvp.p

import com.beltalio.di.ActivityScope
import com.beltalio.mvvm.model.RestApi
import javax.inject.Inject

@ActivityScope
class SmsCodePresenter @Inject
constructor(var restApi: RestApi)
