/*
 * Supplies an AliWithdrawFragment with two presenters: the constructor or create keeps a
 * WithDrawPresenter provider and a UserPresenter provider, and injectMembers fetches one value
 * from each and assigns it to the matching field on the fragment.
 */
package com.beltalio.ui.my.withdraw;

import com.beltalio.mvp.p.UserPresenter;
import com.beltalio.mvp.p.WithDrawPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AliWithdrawFragment_MembersInjector
    implements MembersInjector<AliWithdrawFragment> {
  private final Provider<WithDrawPresenter> withDrawPresenterProvider;

  private final Provider<UserPresenter> userPresenterProvider;

  public AliWithdrawFragment_MembersInjector(
      Provider<WithDrawPresenter> withDrawPresenterProvider,
      Provider<UserPresenter> userPresenterProvider) {
    this.withDrawPresenterProvider = withDrawPresenterProvider;
    this.userPresenterProvider = userPresenterProvider;
  }

  public static MembersInjector<AliWithdrawFragment> create(
      Provider<WithDrawPresenter> withDrawPresenterProvider,
      Provider<UserPresenter> userPresenterProvider) {
    return new AliWithdrawFragment_MembersInjector(
        withDrawPresenterProvider, userPresenterProvider);
  }

  @Override
  public void injectMembers(AliWithdrawFragment instance) {
    // Rejects a null target with a NullPointerException before either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again on both providers, so whether the fragment receives a
    // shared or a fresh presenter depends on how those providers are set up.
    instance.withDrawPresenter = withDrawPresenterProvider.get();
    instance.userPresenter = userPresenterProvider.get();
  }
}
