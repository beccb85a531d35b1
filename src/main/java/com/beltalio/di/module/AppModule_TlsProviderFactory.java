/*
 * Dagger factory that exposes AppModule.tlsProvider through the Factory interface. That method
 * constructs a new TlsProvider on each call, so two gets give two distinct providers.
 */
package com.beltalio.di.module;

import com.beltalio.tls.TlsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls module.tlsProvider on every get(), keeping no instance.
 */
public final class AppModule_TlsProviderFactory implements Factory<TlsProvider> {
  private final AppModule module;

  public AppModule_TlsProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TlsProvider get() {
    // A null TlsProvider throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.tlsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds nothing yet; the module is only stored until get is called.
   */
  public static Factory<TlsProvider> create(AppModule module) {
    return new AppModule_TlsProviderFactory(module);
  }
}
