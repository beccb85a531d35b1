/*
 * Activity-scoped Dagger graph over AppComponent, AccountModule and BindsModule for the withdraw
 * activity and two withdraw fragments; AccountComponent also declares injectors for
 * WithdrawActivity and AliWithdrawFragment.
 */
package com.beltalio.di.component

import com.beltalio.di.ActivityScope
import com.beltalio.di.module.AccountModule
import com.beltalio.di.module.BindsModule
import com.beltalio.ui.my.WithdrawActivity
import com.beltalio.ui.my.withdraw.AliWithdrawFragment
import com.beltalio.ui.my.withdraw.WxWithdrawFragment
import dagger.Component

@ActivityScope
@Component(dependencies =[AppComponent::class], modules = [AccountModule::class, BindsModule::class])
interface WithDrawComponent {
    fun inject(activity: WithdrawActivity)

    fun inject(fragment: AliWithdrawFragment)
    fun inject(fragment: WxWithdrawFragment)
}
