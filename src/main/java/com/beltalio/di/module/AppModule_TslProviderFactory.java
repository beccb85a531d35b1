package com.beltalio.di.module;

import com.beltalio.tsl.TslProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls module.tslProvider on every get(), keeping no instance.
 */
public final class AppModule_TslProviderFactory implements Factory<TslProvider> {
  private final AppModule module;

  public AppModule_TslProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TslProvider get() {
    // A null TslProvider throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.tslProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TslProvider> create(AppModule module) {
    return new AppModule_TslProviderFactory(module);
  }
}
