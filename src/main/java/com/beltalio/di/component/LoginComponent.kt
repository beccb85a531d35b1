/*
 * Activity-scoped Dagger graph for the login and account-setting screens, assembled only through
 * its custom Builder.
 */
package com.beltalio.di.component

import com.beltalio.di.ActivityScope
import com.beltalio.di.module.AccountModule
import com.beltalio.di.module.BindsModule
import com.beltalio.ui.LoginActivity
import com.beltalio.ui.my.AccountSettingActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(dependencies =[AppComponent::class], modules = [AccountModule::class, BindsModule::class])
interface LoginComponent {
   fun inject(activity: LoginActivity)
   fun inject(activity: AccountSettingActivity)

   @Component.Builder
   interface Builder {
      // Puts the String into the graph unqualified; Dagger's generated builder rejects null.
      @BindsInstance
      fun name(name: String): Builder
      // Required: build() throws IllegalStateException when this dependency was never set.
      fun appComponent(app: AppComponent): Builder
      fun accountModule(accountModule: AccountModule): Builder
      fun build(): LoginComponent
   }
}
