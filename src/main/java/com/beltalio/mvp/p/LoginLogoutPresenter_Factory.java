/*
 * Produces a new LoginLogoutPresenter on each get(), pairing a RestApi with a UserDao pulled from
 * their providers.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.entity.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginLogoutPresenter_Factory implements Factory<LoginLogoutPresenter> {
  private final Provider<RestApi> restApiProvider;

  private final Provider<UserDao> userDaoProvider;

  public LoginLogoutPresenter_Factory(
      Provider<RestApi> restApiProvider, Provider<UserDao> userDaoProvider) {
    this.restApiProvider = restApiProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public LoginLogoutPresenter get() {
    // The RestApi provider runs first because of argument order. If it fails, the UserDao provider
    // is never called.
    return new LoginLogoutPresenter(restApiProvider.get(), userDaoProvider.get());
  }

  public static Factory<LoginLogoutPresenter> create(
      Provider<RestApi> restApiProvider, Provider<UserDao> userDaoProvider) {
    return new LoginLogoutPresenter_Factory(restApiProvider, userDaoProvider);
  }
}
