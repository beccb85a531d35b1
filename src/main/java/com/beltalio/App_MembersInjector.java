/*
 * Sets the networkViewModel field of an App from a Provider given at construction; create is a
 * static factory doing the same as the constructor. Each injectMembers call fetches the value from
 * that provider.
 */
package com.beltalio;

import com.beltalio.mvvm.viewmodel.NetWorkViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<NetWorkViewModel> networkViewModelProvider;

  public App_MembersInjector(Provider<NetWorkViewModel> networkViewModelProvider) {
    this.networkViewModelProvider = networkViewModelProvider;
  }

  public static MembersInjector<App> create(
      Provider<NetWorkViewModel> networkViewModelProvider) {
    return new App_MembersInjector(networkViewModelProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // A null target fails fast before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.networkViewModel = networkViewModelProvider.get();
  }
}
