/*
 * Supplies a FeedBackActivity with a UserPresenter. One stored Provider is asked for a value on
 * each injectMembers call, after the target has passed a null check.
 */
package com.beltalio.ui.my;

import com.beltalio.mvp.p.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedBackActivity_MembersInjector implements MembersInjector<FeedBackActivity> {
  private final Provider<UserPresenter> userPresenterProvider;

  public FeedBackActivity_MembersInjector(Provider<UserPresenter> userPresenterProvider) {
    this.userPresenterProvider = userPresenterProvider;
  }

  public static MembersInjector<FeedBackActivity> create(Provider<UserPresenter> userPresenterProvider) {
    return new FeedBackActivity_MembersInjector(userPresenterProvider);
  }

  @Override
  public void injectMembers(FeedBackActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The direct assignment requires userPresenter in FeedBackActivity to be non-private.
    instance.userPresenter = userPresenterProvider.get();
  }
}
