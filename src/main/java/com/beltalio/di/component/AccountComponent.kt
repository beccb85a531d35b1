/*
 * Activity-scoped Dagger graph built on the bindings AppComponent exposes plus AccountModule,
 * field-injecting the listed screens; WithdrawActivity and AliWithdrawFragment also have injectors
 * in WithDrawComponent, so whichever component a screen builds decides its bindings.
 */
package com.beltalio.di.component

import com.beltalio.di.ActivityScope
import com.beltalio.di.module.AccountModule
import com.beltalio.ui.main.FriendFragment
import com.beltalio.ui.my.WithdrawActivity
import com.beltalio.ui.my.record.DiamondFragment
import com.beltalio.ui.my.record.EnergyFragment
import com.beltalio.ui.my.withdraw.AliWithdrawFragment
import dagger.Component

@ActivityScope
@Component(dependencies =[AppComponent::class], modules = arrayOf(AccountModule::class))
interface AccountComponent {
    fun inject(friendFragment: FriendFragment)
    fun inject(activity: WithdrawActivity)
    fun inject(fragment: DiamondFragment)
    fun inject(energyFragment: EnergyFragment)
    fun inject(activity: AliWithdrawFragment)
}
