/*
 * Equips an AccountSettingActivity with three presenters, covering login and logout, user data and
 * update checks. The constructor and create store the providers in that order. Each injectMembers
 * call rejects a null target and then calls get() on each provider once, in the same order. It
 * assigns each result to its field.
 */
package com.beltalio.ui.my;

import com.beltalio.mvp.p.CheckUpdatePresenter;
import com.beltalio.mvp.p.LoginLogoutPresenter;
import com.beltalio.mvp.p.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSettingActivity_MembersInjector implements MembersInjector<AccountSettingActivity> {
  private final Provider<LoginLogoutPresenter> loginPresenterProvider;

  private final Provider<UserPresenter> userPresenterProvider;

  private final Provider<CheckUpdatePresenter> updatePresenterProvider;

  /**
   * All three parameters have distinct types, so the order here cannot be mixed up without a
   * compile error.
   */
  public AccountSettingActivity_MembersInjector(
      Provider<LoginLogoutPresenter> loginPresenterProvider,
      Provider<UserPresenter> userPresenterProvider,
      Provider<CheckUpdatePresenter> updatePresenterProvider) {
    this.loginPresenterProvider = loginPresenterProvider;
    this.userPresenterProvider = userPresenterProvider;
    this.updatePresenterProvider = updatePresenterProvider;
  }

  public static MembersInjector<AccountSettingActivity> create(
      Provider<LoginLogoutPresenter> loginPresenterProvider,
      Provider<UserPresenter> userPresenterProvider,
      Provider<CheckUpdatePresenter> updatePresenterProvider) {
    return new AccountSettingActivity_MembersInjector(loginPresenterProvider, userPresenterProvider, updatePresenterProvider);
  }

  @Override
  public void injectMembers(AccountSettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments happen in sequence; if the user or update provider throws, loginPresenter is
    // already set while the later fields are not.
    instance.loginPresenter = loginPresenterProvider.get();
    instance.userPresenter = userPresenterProvider.get();
    instance.updatePresenter = updatePresenterProvider.get();
  }
}
