/*
 * Activity-scoped Dagger graph for RankActivity, the only component here that installs GameModule,
 * alongside AccountModule and AutoDisposeModule on top of AppComponent.
 */
package com.beltalio.di.component

import com.beltalio.di.ActivityScope
import com.beltalio.di.module.AccountModule
import com.beltalio.di.module.AutoDisposeModule
import com.beltalio.di.module.GameModule
import com.beltalio.ui.guessboard.RankActivity
import dagger.Component

@ActivityScope
@Component(dependencies =[AppComponent::class], modules = [AccountModule::class, GameModule::class, AutoDisposeModule::class])
interface GameBaseComponent{
   fun inject(activity: RankActivity)
}
