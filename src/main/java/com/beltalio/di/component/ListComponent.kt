/*
 * Activity-scoped Dagger graph that field-injects RewardListActivity from AppComponent,
 * AccountModule and AutoDisposeModule; its module set matches EntertainComponent's.
 */
package com.beltalio.di.component

import com.beltalio.di.ActivityScope
import com.beltalio.di.module.AccountModule
import com.beltalio.di.module.AutoDisposeModule
import com.beltalio.ui.my.RewardListActivity
import dagger.Component

@ActivityScope
@Component(dependencies =[AppComponent::class], modules = [AccountModule::class, AutoDisposeModule::class])
interface ListComponent {
   fun inject(activity: RewardListActivity)
}
