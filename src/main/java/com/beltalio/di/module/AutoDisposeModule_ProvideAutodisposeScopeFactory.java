/*
 * Supplies the AndroidLifecycleScopeProvider from AutoDisposeModule.provideAutodisposeScope.
 * Several presenter factories here take a Provider of this same type.
 */
package com.beltalio.di.module;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AutoDisposeModule_ProvideAutodisposeScopeFactory
    implements Factory<AndroidLifecycleScopeProvider> {
  private final AutoDisposeModule module;

  public AutoDisposeModule_ProvideAutodisposeScopeFactory(AutoDisposeModule module) {
    this.module = module;
  }

  @Override
  public AndroidLifecycleScopeProvider get() {
    // No caching here: each get() calls the module, and a null scope throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideAutodisposeScope(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AndroidLifecycleScopeProvider> create(AutoDisposeModule module) {
    return new AutoDisposeModule_ProvideAutodisposeScopeFactory(module);
  }
}
