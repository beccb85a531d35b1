/*
 * Sets the UserPresenter on a VipRecordActivity. One stored Provider is queried on every
 * injectMembers call, and the value is written directly into the activity.
 */
package com.beltalio.ui.my;

import com.beltalio.mvp.p.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VipRecordActivity_MembersInjector implements MembersInjector<VipRecordActivity> {
  private final Provider<UserPresenter> userPresenterProvider;

  public VipRecordActivity_MembersInjector(Provider<UserPresenter> userPresenterProvider) {
    this.userPresenterProvider = userPresenterProvider;
  }

  public static MembersInjector<VipRecordActivity> create(Provider<UserPresenter> userPresenterProvider) {
    return new VipRecordActivity_MembersInjector(userPresenterProvider);
  }

  @Override
  public void injectMembers(VipRecordActivity instance) {
    // A null target throws before the provider is called, so no value is requested for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPresenter = userPresenterProvider.get();
  }
}
