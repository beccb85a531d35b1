/*
 * Returns a new UtilPresenter on each get(), constructed with the RestApi that restApiProvider
 * yields at that moment.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilPresenter_Factory implements Factory<UtilPresenter> {
  private final Provider<RestApi> restApiProvider;

  public UtilPresenter_Factory(Provider<RestApi> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  @Override
  public UtilPresenter get() {
    // No caching here: each call reads the provider again.
    return new UtilPresenter(restApiProvider.get());
  }

  public static Factory<UtilPresenter> create(Provider<RestApi> restApiProvider) {
    return new UtilPresenter_Factory(restApiProvider);
  }
}
