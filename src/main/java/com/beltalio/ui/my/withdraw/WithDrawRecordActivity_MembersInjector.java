/*
 * Supplies a WithDrawRecordActivity with its UserPresenter: the provider given at construction or
 * create is kept, and each injectMembers call puts the provider's current value into the
 * activity's userPresenter field.
 */
package com.beltalio.ui.my.withdraw;

import com.beltalio.mvp.p.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WithDrawRecordActivity_MembersInjector
    implements MembersInjector<WithDrawRecordActivity> {
  private final Provider<UserPresenter> userPresenterProvider;

  public WithDrawRecordActivity_MembersInjector(Provider<UserPresenter> userPresenterProvider) {
    this.userPresenterProvider = userPresenterProvider;
  }

  public static MembersInjector<WithDrawRecordActivity> create(
      Provider<UserPresenter> userPresenterProvider) {
    return new WithDrawRecordActivity_MembersInjector(userPresenterProvider);
  }

  @Override
  public void injectMembers(WithDrawRecordActivity instance) {
    // Throws a NullPointerException for a null activity before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPresenter = userPresenterProvider.get();
  }
}
