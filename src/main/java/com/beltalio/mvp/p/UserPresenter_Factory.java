/*
 * Makes a fresh UserPresenter on each get() from a RestApi and a UserDao, the same two inputs that
 * BindPresenter_Factory and LoginLogoutPresenter_Factory pass.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.entity.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPresenter_Factory implements Factory<UserPresenter> {
  private final Provider<RestApi> restApiProvider;

  private final Provider<UserDao> userDaoProvider;

  public UserPresenter_Factory(
      Provider<RestApi> restApiProvider, Provider<UserDao> userDaoProvider) {
    this.restApiProvider = restApiProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public UserPresenter get() {
    // The RestApi is fetched first because of argument order. Neither value is checked for null
    // before the constructor runs.
    return new UserPresenter(restApiProvider.get(), userDaoProvider.get());
  }

  public static Factory<UserPresenter> create(
      Provider<RestApi> restApiProvider, Provider<UserDao> userDaoProvider) {
    return new UserPresenter_Factory(restApiProvider, userDaoProvider);
  }
}
