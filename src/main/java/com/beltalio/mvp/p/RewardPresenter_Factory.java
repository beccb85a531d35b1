/*
 * Wires a RestApi and an AndroidLifecycleScopeProvider into RewardPresenter instances. Both create
 * and the constructor only store the two providers for later use by get().
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() constructs a new RewardPresenter; the RestApi is obtained before the scope provider,
 * following left-to-right argument order.
 */
public final class RewardPresenter_Factory implements Factory<RewardPresenter> {
  private final Provider<RestApi> restApiProvider;

  /**
   * Read only inside get(). Because create and the constructor just store it, no scope is fetched
   * until a presenter is requested.
   */
  private final Provider<AndroidLifecycleScopeProvider> scopeProvider;

  public RewardPresenter_Factory(
      Provider<RestApi> restApiProvider, Provider<AndroidLifecycleScopeProvider> scopeProvider) {
    this.restApiProvider = restApiProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public RewardPresenter get() {
    return new RewardPresenter(restApiProvider.get(), scopeProvider.get());
  }

  public static Factory<RewardPresenter> create(
      Provider<RestApi> restApiProvider, Provider<AndroidLifecycleScopeProvider> scopeProvider) {
    return new RewardPresenter_Factory(restApiProvider, scopeProvider);
  }
}
