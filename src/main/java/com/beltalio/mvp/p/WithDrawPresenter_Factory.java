/*
 * A Dagger factory that builds WithDrawPresenter. Each get() asks the provider for a RestApi and
 * builds a new presenter from it, so nothing is cached. create() only wraps the provider.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithDrawPresenter_Factory implements Factory<WithDrawPresenter> {
  private final Provider<RestApi> restApiProvider;

  public WithDrawPresenter_Factory(Provider<RestApi> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  @Override
  public WithDrawPresenter get() {
    return new WithDrawPresenter(restApiProvider.get());
  }

  public static Factory<WithDrawPresenter> create(Provider<RestApi> restApiProvider) {
    return new WithDrawPresenter_Factory(restApiProvider);
  }
}
