/*
 * Activity-scoped Dagger graph over AppComponent, AccountModule and AutoDisposeModule; it
 * field-injects MembershipActivity and GameBaseActivity, so both see the same module set.
 */
package com.beltalio.di.component

import com.beltalio.di.ActivityScope
import com.beltalio.di.module.AccountModule
import com.beltalio.di.module.AutoDisposeModule
import com.beltalio.ui.MembershipActivity
import com.beltalio.ui.gamebase.GameBaseActivity
import dagger.Component

@ActivityScope
@Component(dependencies =[AppComponent::class], modules = [AccountModule::class, AutoDisposeModule::class])
interface PayComponent {
   fun inject(activity: MembershipActivity)
   fun inject(activity: GameBaseActivity)
}
