/*
 * Activity-scoped Dagger graph over AppComponent, AccountModule and AutoDisposeModule that
 * field-injects the two web view activities; it sees only bindings AppComponent exposes.
 */
package com.beltalio.di.component

import com.beltalio.di.ActivityScope
import com.beltalio.di.module.AccountModule
import com.beltalio.di.module.AutoDisposeModule
import com.beltalio.ui.FictionWebViewActivity
import com.beltalio.ui.HeadlineWebViewActivity
import dagger.Component

@ActivityScope
@Component(dependencies =[AppComponent::class], modules = [AccountModule::class, AutoDisposeModule::class])
interface EntertainComponent {
    fun inject(activity: FictionWebViewActivity)
    fun inject(activity: HeadlineWebViewActivity)
}
