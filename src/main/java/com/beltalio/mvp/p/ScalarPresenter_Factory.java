package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() constructs a new ScalarPresenter; the RestApi is obtained before the scope provider,
 * following left-to-right argument order.
 */
public final class ScalarPresenter_Factory implements Factory<ScalarPresenter> {
  private final Provider<RestApi> restApiProvider;

  private final Provider<AndroidLifecycleScopeProvider> scopeProvider;

  public ScalarPresenter_Factory(
      Provider<RestApi> restApiProvider, Provider<AndroidLifecycleScopeProvider> scopeProvider) {
    this.restApiProvider = restApiProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ScalarPresenter get() {
    // Neither dependency is null-checked here.
    return new ScalarPresenter(restApiProvider.get(), scopeProvider.get());
  }

  public static Factory<ScalarPresenter> create(
      Provider<RestApi> restApiProvider, Provider<AndroidLifecycleScopeProvider> scopeProvider) {
    return new ScalarPresenter_Factory(restApiProvider, scopeProvider);
  }
}
