/*
 * Constructs a new SdkPresenter on each get() from the RestApi that restApiProvider returns.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SdkPresenter_Factory implements Factory<SdkPresenter> {
  private final Provider<RestApi> restApiProvider;

  public SdkPresenter_Factory(Provider<RestApi> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  @Override
  public SdkPresenter get() {
    // Nothing is cached or null-checked, and any exception from the provider propagates to the
    // caller.
    return new SdkPresenter(restApiProvider.get());
  }

  public static Factory<SdkPresenter> create(Provider<RestApi> restApiProvider) {
    return new SdkPresenter_Factory(restApiProvider);
  }
}
