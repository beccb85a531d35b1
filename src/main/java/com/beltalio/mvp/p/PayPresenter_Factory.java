/*
 * Builds a new PayPresenter on each get() from a RestApi and an AndroidLifecycleScopeProvider.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayPresenter_Factory implements Factory<PayPresenter> {
  private final Provider<RestApi> restApiProvider;

  /**
   * Holds a Provider of AndroidLifecycleScopeProvider. Its value becomes PayPresenter's second
   * constructor argument.
   */
  private final Provider<AndroidLifecycleScopeProvider> converterProvider;

  public PayPresenter_Factory(
      Provider<RestApi> restApiProvider,
      Provider<AndroidLifecycleScopeProvider> converterProvider) {
    this.restApiProvider = restApiProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public PayPresenter get() {
    // Both providers are read on each call, RestApi first, with no null check before construction.
    return new PayPresenter(restApiProvider.get(), converterProvider.get());
  }

  public static Factory<PayPresenter> create(
      Provider<RestApi> restApiProvider,
      Provider<AndroidLifecycleScopeProvider> converterProvider) {
    return new PayPresenter_Factory(restApiProvider, converterProvider);
  }
}
