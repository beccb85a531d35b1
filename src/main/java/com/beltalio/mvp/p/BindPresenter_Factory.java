/*
 * Creates a new BindPresenter on every get() from a RestApi and a UserDao, each fetched fresh from
 * its provider.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.entity.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BindPresenter_Factory implements Factory<BindPresenter> {
  private final Provider<RestApi> restApiProvider;

  private final Provider<UserDao> userDaoProvider;

  public BindPresenter_Factory(
      Provider<RestApi> restApiProvider, Provider<UserDao> userDaoProvider) {
    this.restApiProvider = restApiProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public BindPresenter get() {
    // The RestApi is fetched before the UserDao because Java evaluates constructor arguments left
    // to right. Neither value is null-checked here before BindPresenter receives it.
    return new BindPresenter(restApiProvider.get(), userDaoProvider.get());
  }

  public static Factory<BindPresenter> create(
      Provider<RestApi> restApiProvider, Provider<UserDao> userDaoProvider) {
    return new BindPresenter_Factory(restApiProvider, userDaoProvider);
  }
}
