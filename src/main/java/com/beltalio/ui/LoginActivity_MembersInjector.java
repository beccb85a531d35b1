/*
 * Gives a LoginActivity its LoginLogoutPresenter. The single stored Provider is queried once per
 * injectMembers call and the result is written into the activity's loginPresenter field.
 */
package com.beltalio.ui;

import com.beltalio.mvp.p.LoginLogoutPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginLogoutPresenter> loginPresenterProvider;

  public LoginActivity_MembersInjector(Provider<LoginLogoutPresenter> loginPresenterProvider) {
    this.loginPresenterProvider = loginPresenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginLogoutPresenter> loginPresenterProvider) {
    return new LoginActivity_MembersInjector(loginPresenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignment is direct, so LoginActivity must keep loginPresenter visible to this package.
    instance.loginPresenter = loginPresenterProvider.get();
  }
}
