/*
 * Builds a fresh CheckUpdatePresenter on each get(), passing it the RestApi from restApiProvider.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckUpdatePresenter_Factory implements Factory<CheckUpdatePresenter> {
  private final Provider<RestApi> restApiProvider;

  public CheckUpdatePresenter_Factory(Provider<RestApi> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  @Override
  public CheckUpdatePresenter get() {
    // The provider is queried on every call, so whether the RestApi is shared depends on that
    // provider, not on this factory.
    return new CheckUpdatePresenter(restApiProvider.get());
  }

  public static Factory<CheckUpdatePresenter> create(Provider<RestApi> restApiProvider) {
    return new CheckUpdatePresenter_Factory(restApiProvider);
  }
}
