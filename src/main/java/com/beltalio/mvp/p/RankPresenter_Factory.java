/*
 * Creates a new RankPresenter on each get() from three inputs: a RestApi, an
 * AndroidLifecycleScopeProvider and a Boolean. Each is read from its provider at call time.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RankPresenter_Factory implements Factory<RankPresenter> {
  private final Provider<RestApi> restApiProvider;

  private final Provider<AndroidLifecycleScopeProvider> scopeProvider;

  /**
   * Supplies a boxed Boolean that is not null-checked here before it reaches RankPresenter.
   */
  private final Provider<Boolean> isYesterdayProvider;

  public RankPresenter_Factory(
      Provider<RestApi> restApiProvider,
      Provider<AndroidLifecycleScopeProvider> scopeProvider,
      Provider<Boolean> isYesterdayProvider) {
    this.restApiProvider = restApiProvider;
    this.scopeProvider = scopeProvider;
    this.isYesterdayProvider = isYesterdayProvider;
  }

  @Override
  public RankPresenter get() {
    // Arguments evaluate left to right: the RestApi, then the scope, then the Boolean.
    return new RankPresenter(
        restApiProvider.get(), scopeProvider.get(), isYesterdayProvider.get());
  }

  public static Factory<RankPresenter> create(
      Provider<RestApi> restApiProvider,
      Provider<AndroidLifecycleScopeProvider> scopeProvider,
      Provider<Boolean> isYesterdayProvider) {
    return new RankPresenter_Factory(restApiProvider, scopeProvider, isYesterdayProvider);
  }
}
