/*
 * Turns a RestApiHelper from restAipHelperProvider into a RestApi through
 * AppModule.provideRestApi, and refuses a null result.
 */
package com.beltalio.di.module;

import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.RestApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRestApiFactory implements Factory<RestApi> {
  private final AppModule module;

  /**
   * Read once per get(). This factory adds no caching, so the helper's lifetime is set by the
   * provider given to create or to the constructor.
   */
  private final Provider<RestApiHelper> restAipHelperProvider;

  public AppModule_ProvideRestApiFactory(
      AppModule module, Provider<RestApiHelper> restAipHelperProvider) {
    this.module = module;
    this.restAipHelperProvider = restAipHelperProvider;
  }

  @Override
  public RestApi get() {
    // A null RestApi throws NullPointerException with the @Provides message.
    return Preconditions.checkNotNull(
        module.provideRestApi(restAipHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestApi> create(
      AppModule module, Provider<RestApiHelper> restAipHelperProvider) {
    return new AppModule_ProvideRestApiFactory(module, restAipHelperProvider);
  }
}
