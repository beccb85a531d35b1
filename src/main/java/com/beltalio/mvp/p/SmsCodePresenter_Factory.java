/*
 * Builds a new SmsCodePresenter on each get(), supplied with the current RestApi from
 * restApiProvider.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmsCodePresenter_Factory implements Factory<SmsCodePresenter> {
  private final Provider<RestApi> restApiProvider;

  public SmsCodePresenter_Factory(Provider<RestApi> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  @Override
  public SmsCodePresenter get() {
    // The provider is called each time, so this factory holds no presenter or RestApi of its own.
    return new SmsCodePresenter(restApiProvider.get());
  }

  public static Factory<SmsCodePresenter> create(Provider<RestApi> restApiProvider) {
    return new SmsCodePresenter_Factory(restApiProvider);
  }
}
