/*
 * Supplies a new RegisterPresenter on each get(), built around the RestApi from restApiProvider.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final Provider<RestApi> restApiProvider;

  public RegisterPresenter_Factory(Provider<RestApi> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  @Override
  public RegisterPresenter get() {
    // The RestApi is fetched on each call. This factory neither caches it nor checks it for null.
    return new RegisterPresenter(restApiProvider.get());
  }

  public static Factory<RegisterPresenter> create(Provider<RestApi> restApiProvider) {
    return new RegisterPresenter_Factory(restApiProvider);
  }
}
