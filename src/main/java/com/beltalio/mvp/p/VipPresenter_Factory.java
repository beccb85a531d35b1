/*
 * Builds a new VipPresenter on each get() from a RestApi and an AndroidLifecycleScopeProvider,
 * both obtained from providers stored at construction.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VipPresenter_Factory implements Factory<VipPresenter> {
  private final Provider<RestApi> restApiProvider;

  private final Provider<AndroidLifecycleScopeProvider> scopeProvider;

  public VipPresenter_Factory(
      Provider<RestApi> restApiProvider, Provider<AndroidLifecycleScopeProvider> scopeProvider) {
    this.restApiProvider = restApiProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public VipPresenter get() {
    // The RestApi provider runs before the scope provider. If either throws, no VipPresenter is
    // built and the exception reaches the caller.
    return new VipPresenter(restApiProvider.get(), scopeProvider.get());
  }

  public static Factory<VipPresenter> create(
      Provider<RestApi> restApiProvider, Provider<AndroidLifecycleScopeProvider> scopeProvider) {
    return new VipPresenter_Factory(restApiProvider, scopeProvider);
  }
}
