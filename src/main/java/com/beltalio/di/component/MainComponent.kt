/*
 * Activity-scoped Dagger graph over AppComponent and AccountModule that field-injects
 * MainActivity, MainFragment and MyFragment.
 */
package com.beltalio.di.component

import com.beltalio.di.ActivityScope
import com.beltalio.di.module.AccountModule
import com.beltalio.ui.MainActivity
import com.beltalio.ui.main.MainFragment
import com.beltalio.ui.main.MyFragment
import dagger.Component

@ActivityScope
@Component(dependencies =[AppComponent::class], modules = [AccountModule::class])
interface MainComponent {
   fun inject(activity: MainActivity)
   fun inject(fragment: MainFragment)
   fun inject(myFragment: MyFragment)
}
