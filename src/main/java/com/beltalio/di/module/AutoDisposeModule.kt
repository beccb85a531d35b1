/*
 * Gives AutoDispose a scope provider tied to the LifecycleOwner passed in; @ActivityScope makes
 * the component reuse one provider.
 */
package com.beltalio.di.module

import android.arch.lifecycle.LifecycleOwner
import com.beltalio.di.ActivityScope
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import dagger.Module
import dagger.Provides

@Module
class AutoDisposeModule(private val owner: LifecycleOwner) {

    @Provides
    @ActivityScope
    fun provideAutodisposeScope(): AndroidLifecycleScopeProvider = AndroidLifecycleScopeProvider.from(owner)
}
