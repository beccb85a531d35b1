/*
 * A Dagger factory that produces MainViewModel. create() wraps the three providers. Each get()
 * builds a new view model from freshly drawn dependencies, so the factory holds no instance of its
 * own.
 */
package com.beltalio.mvvm.viewmodel.main;

import android.support.v7.app.AppCompatActivity;

import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.entity.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<RestApi> restApiProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<UserDao> userDaoProvider;

  public MainViewModel_Factory(
      Provider<RestApi> restApiProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<UserDao> userDaoProvider) {
    this.restApiProvider = restApiProvider;
    this.activityProvider = activityProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public MainViewModel get() {
    // The argument order follows MainViewModel's constructor: API first, then activity, then DAO.
    // This is not the order UserViewModel uses.
    return new MainViewModel(restApiProvider.get(), activityProvider.get(), userDaoProvider.get());
  }

  public static Factory<MainViewModel> create(
      Provider<RestApi> restApiProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<UserDao> userDaoProvider) {
    return new MainViewModel_Factory(restApiProvider, activityProvider, userDaoProvider);
  }
}
