/*
 * Sets the UserPresenter on a FriendFragment. The single Provider held since construction is asked
 * once per injectMembers call, and its result is assigned to userPresenter.
 */
package com.beltalio.ui.main;

import com.beltalio.mvp.p.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendFragment_MembersInjector implements MembersInjector<FriendFragment> {
  private final Provider<UserPresenter> userPresenterProvider;

  public FriendFragment_MembersInjector(Provider<UserPresenter> userPresenterProvider) {
    this.userPresenterProvider = userPresenterProvider;
  }

  public static MembersInjector<FriendFragment> create(Provider<UserPresenter> userPresenterProvider) {
    return new FriendFragment_MembersInjector(userPresenterProvider);
  }

  @Override
  public void injectMembers(FriendFragment instance) {
    // A null fragment triggers a NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPresenter = userPresenterProvider.get();
  }
}
