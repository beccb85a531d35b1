/*
 * Injects a UserPresenter and a VipPresenter into a GameBaseActivity. Both Providers are fixed at
 * construction. Every injectMembers call rejects a null activity, then calls get() on the user
 * provider before the VIP provider and stores each result in its field.
 */
package com.beltalio.ui.gamebase;

import com.beltalio.mvp.p.UserPresenter;
import com.beltalio.mvp.p.VipPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameBaseActivity_MembersInjector implements MembersInjector<GameBaseActivity> {
  private final Provider<UserPresenter> userPresenterProvider;

  private final Provider<VipPresenter> vipPresenterProvider;

  /**
   * The two parameters have different types, so create and the constructor cannot silently swap
   * them.
   */
  public GameBaseActivity_MembersInjector(Provider<UserPresenter> userPresenterProvider,
      Provider<VipPresenter> vipPresenterProvider) {
    this.userPresenterProvider = userPresenterProvider;
    this.vipPresenterProvider = vipPresenterProvider;
  }

  public static MembersInjector<GameBaseActivity> create(
      Provider<UserPresenter> userPresenterProvider,
      Provider<VipPresenter> vipPresenterProvider) {
    return new GameBaseActivity_MembersInjector(userPresenterProvider, vipPresenterProvider);
  }

  @Override
  public void injectMembers(GameBaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the user provider throws, vipPresenter is never requested and stays unset.
    instance.userPresenter = userPresenterProvider.get();
    instance.vipPresenter = vipPresenterProvider.get();
  }
}
