/*
 * Activity-scoped Dagger graph for the profile, password, feedback, registration, VIP record,
 * photo preview, account-binding and withdraw-record screens, combining AppComponent with
 * AccountModule, BindsModule and AutoDisposeModule.
 */
package com.beltalio.di.component

import com.beltalio.di.ActivityScope
import com.beltalio.di.module.AccountModule
import com.beltalio.di.module.AutoDisposeModule
import com.beltalio.di.module.BindsModule
import com.beltalio.ui.common.PhotoPreviewActivity
import com.beltalio.ui.my.BindPayPasswordActivity
import com.beltalio.ui.my.FeedBackActivity
import com.beltalio.ui.my.ModifyPasswordActivity
import com.beltalio.ui.my.MyDetailActivity
import com.beltalio.ui.my.RegisterActivity
import com.beltalio.ui.my.VipRecordActivity
import com.beltalio.ui.my.withdraw.BindAliAccountActivity
import com.beltalio.ui.my.withdraw.WithDrawRecordActivity
import dagger.Component

@ActivityScope
@Component(dependencies =[AppComponent::class], modules = [AccountModule::class, BindsModule::class, AutoDisposeModule::class])
interface UserComponent {
   /**
    * Each inject overload fills only that exact class's Inject-annotated members; Dagger picks the
    * overload by static type, so a subclass passed here gets only its parent's fields filled.
    */
   fun inject(activity: PhotoPreviewActivity)
   fun inject(bindPayPasswordActivity: BindPayPasswordActivity)
   fun inject(activity: FeedBackActivity)
   fun inject(activity: ModifyPasswordActivity)
   fun inject(activity: MyDetailActivity)
   fun inject(activity: RegisterActivity)
   fun inject(activity: VipRecordActivity)
   fun inject(activity: BindAliAccountActivity)
   fun inject(activity: WithDrawRecordActivity)
}
