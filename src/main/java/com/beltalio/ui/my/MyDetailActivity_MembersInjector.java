/*
 * Gives a MyDetailActivity its UserPresenter. The single Provider held since construction is
 * queried once on every injectMembers call.
 */
package com.beltalio.ui.my;

import com.beltalio.mvp.p.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyDetailActivity_MembersInjector implements MembersInjector<MyDetailActivity> {
  private final Provider<UserPresenter> userPresenterProvider;

  public MyDetailActivity_MembersInjector(Provider<UserPresenter> userPresenterProvider) {
    this.userPresenterProvider = userPresenterProvider;
  }

  public static MembersInjector<MyDetailActivity> create(Provider<UserPresenter> userPresenterProvider) {
    return new MyDetailActivity_MembersInjector(userPresenterProvider);
  }

  @Override
  public void injectMembers(MyDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This class writes the field directly, so userPresenter must be visible to this package.
    instance.userPresenter = userPresenterProvider.get();
  }
}
