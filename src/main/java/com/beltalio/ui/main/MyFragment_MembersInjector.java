/*
 * Fills the userPresenter field of a MyFragment. One Provider is kept from construction and
 * queried on each injectMembers call.
 */
package com.beltalio.ui.main;

import com.beltalio.mvp.p.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFragment_MembersInjector implements MembersInjector<MyFragment> {
  private final Provider<UserPresenter> userPresenterProvider;

  public MyFragment_MembersInjector(Provider<UserPresenter> userPresenterProvider) {
    this.userPresenterProvider = userPresenterProvider;
  }

  public static MembersInjector<MyFragment> create(Provider<UserPresenter> userPresenterProvider) {
    return new MyFragment_MembersInjector(userPresenterProvider);
  }

  @Override
  public void injectMembers(MyFragment instance) {
    // The null check comes first, so the provider is never called for a missing fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPresenter = userPresenterProvider.get();
  }
}
