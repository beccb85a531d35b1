/*
 * Constructs a new EntertainPresenter on each get() from a RestApi and an
 * AndroidLifecycleScopeProvider, each taken from its own provider at call time.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EntertainPresenter_Factory implements Factory<EntertainPresenter> {
  private final Provider<RestApi> restApiProvider;

  private final Provider<AndroidLifecycleScopeProvider> scopeProvider;

  public EntertainPresenter_Factory(
      Provider<RestApi> restApiProvider, Provider<AndroidLifecycleScopeProvider> scopeProvider) {
    this.restApiProvider = restApiProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public EntertainPresenter get() {
    // Left-to-right evaluation gets the RestApi before the scope. Neither value is null-checked
    // here, and an exception from either provider ends the call before construction.
    return new EntertainPresenter(restApiProvider.get(), scopeProvider.get());
  }

  public static Factory<EntertainPresenter> create(
      Provider<RestApi> restApiProvider, Provider<AndroidLifecycleScopeProvider> scopeProvider) {
    return new EntertainPresenter_Factory(restApiProvider, scopeProvider);
  }
}
