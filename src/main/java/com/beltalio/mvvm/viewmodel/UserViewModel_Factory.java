/*
 * A Dagger factory that produces UserViewModel. create() wraps three providers. Each get() draws
 * one activity, one DAO and one API from them and builds a new view model, so nothing is cached
 * here.
 */
package com.beltalio.mvvm.viewmodel;

import android.support.v7.app.AppCompatActivity;

import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.entity.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserViewModel_Factory implements Factory<UserViewModel> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<RestApi> restApiProvider;

  public UserViewModel_Factory(
      Provider<AppCompatActivity> activityProvider,
      Provider<UserDao> userDaoProvider,
      Provider<RestApi> restApiProvider) {
    this.activityProvider = activityProvider;
    this.userDaoProvider = userDaoProvider;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public UserViewModel get() {
    // The providers are queried in constructor parameter order: activity, then DAO, then API. The
    // order must follow UserViewModel's constructor.
    return new UserViewModel(activityProvider.get(), userDaoProvider.get(), restApiProvider.get());
  }

  public static Factory<UserViewModel> create(
      Provider<AppCompatActivity> activityProvider,
      Provider<UserDao> userDaoProvider,
      Provider<RestApi> restApiProvider) {
    return new UserViewModel_Factory(activityProvider, userDaoProvider, restApiProvider);
  }
}
