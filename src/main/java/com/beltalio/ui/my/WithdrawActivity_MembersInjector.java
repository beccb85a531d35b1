/*
 * Injects a UserDao and a UserPresenter into a WithdrawActivity. The two Providers are taken DAO
 * first, presenter second, by both the constructor and create. Each injectMembers call checks the
 * target for null, then assigns userDao before userPresenter, calling get() once on each.
 */
package com.beltalio.ui.my;

import com.beltalio.mvp.p.UserPresenter;
import com.beltalio.mvvm.model.entity.UserDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WithdrawActivity_MembersInjector implements MembersInjector<WithdrawActivity> {
  private final Provider<UserDao> userDaoProvider;

  private final Provider<UserPresenter> userPresenterProvider;

  /**
   * The two parameter types differ, so their order is checked at compile time.
   */
  public WithdrawActivity_MembersInjector(Provider<UserDao> userDaoProvider,
      Provider<UserPresenter> userPresenterProvider) {
    this.userDaoProvider = userDaoProvider;
    this.userPresenterProvider = userPresenterProvider;
  }

  public static MembersInjector<WithdrawActivity> create(Provider<UserDao> userDaoProvider,
      Provider<UserPresenter> userPresenterProvider) {
    return new WithdrawActivity_MembersInjector(userDaoProvider, userPresenterProvider);
  }

  @Override
  public void injectMembers(WithdrawActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the DAO provider throws, userPresenter is never requested and stays unset.
    instance.userDao = userDaoProvider.get();
    instance.userPresenter = userPresenterProvider.get();
  }
}
