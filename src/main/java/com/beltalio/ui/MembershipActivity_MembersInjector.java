/*
 * Hands a MembershipActivity three presenters for paying, VIP status and user data. The three
 * Providers are stored as passed to the constructor or create. Each injectMembers call draws one
 * value from each provider, in the order pay, VIP, user, and assigns it to the matching field.
 */
package com.beltalio.ui;

import com.beltalio.mvp.p.PayPresenter;
import com.beltalio.mvp.p.UserPresenter;
import com.beltalio.mvp.p.VipPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembershipActivity_MembersInjector implements MembersInjector<MembershipActivity> {
  private final Provider<PayPresenter> payPresenterProvider;

  private final Provider<VipPresenter> vipPresenterProvider;

  private final Provider<UserPresenter> userPresenterProvider;

  /**
   * Arguments are kept as given; a null provider is not caught here and only surfaces when
   * injectMembers calls get() on it.
   */
  public MembershipActivity_MembersInjector(Provider<PayPresenter> payPresenterProvider,
      Provider<VipPresenter> vipPresenterProvider,
      Provider<UserPresenter> userPresenterProvider) {
    this.payPresenterProvider = payPresenterProvider;
    this.vipPresenterProvider = vipPresenterProvider;
    this.userPresenterProvider = userPresenterProvider;
  }

  public static MembersInjector<MembershipActivity> create(
      Provider<PayPresenter> payPresenterProvider,
      Provider<VipPresenter> vipPresenterProvider,
      Provider<UserPresenter> userPresenterProvider) {
    return new MembershipActivity_MembersInjector(payPresenterProvider, vipPresenterProvider, userPresenterProvider);
  }

  @Override
  public void injectMembers(MembershipActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in sequence, so an exception from a later provider leaves payPresenter
    // already set on the activity.
    instance.payPresenter = payPresenterProvider.get();
    instance.vipPresenter = vipPresenterProvider.get();
    instance.userPresenter = userPresenterProvider.get();
  }
}
