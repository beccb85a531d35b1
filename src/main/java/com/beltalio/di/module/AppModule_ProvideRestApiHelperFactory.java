package com.beltalio.di.module;

import com.google.gson.Gson;
import com.beltalio.mvvm.model.RestApiHelper;
import com.beltalio.tls.TlsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Combines a Gson and a TlsProvider into a RestApiHelper; both providers and the module are called
 * on every get().
 */
public final class AppModule_ProvideRestApiHelperFactory
    implements Factory<RestApiHelper> {
  private final AppModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<TlsProvider> tlsProvider;

  public AppModule_ProvideRestApiHelperFactory(
      AppModule module, Provider<Gson> gsonProvider, Provider<TlsProvider> tlsProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.tlsProvider = tlsProvider;
  }

  @Override
  public RestApiHelper get() {
    // Arguments evaluate left to right, so gsonProvider.get() runs before tlsProvider.get(); a
    // null helper throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRestApiHelper(gsonProvider.get(), tlsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestApiHelper> create(
      AppModule module, Provider<Gson> gsonProvider, Provider<TlsProvider> tlsProvider) {
    return new AppModule_ProvideRestApiHelperFactory(module, gsonProvider, tlsProvider);
  }
}
