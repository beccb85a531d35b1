/*
 * Supplies a WxWithdrawFragment with a WithDrawPresenter and a UserPresenter. Each one comes from
 * its own provider that is held since construction or create, and injectMembers assigns the
 * provided values directly to the fragment's presenter and userPresenter fields.
 */
package com.beltalio.ui.my.withdraw;

import com.beltalio.mvp.p.UserPresenter;
import com.beltalio.mvp.p.WithDrawPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WxWithdrawFragment_MembersInjector
        implements MembersInjector<WxWithdrawFragment> {

    private final Provider<WithDrawPresenter> presenterProvider;

    private final Provider<UserPresenter> userPresenterProvider;

    public WxWithdrawFragment_MembersInjector(
            Provider<WithDrawPresenter> presenterProvider,
            Provider<UserPresenter> userPresenterProvider) {
        this.presenterProvider = presenterProvider;
        this.userPresenterProvider = userPresenterProvider;
    }

    public static MembersInjector<WxWithdrawFragment> create(
            Provider<WithDrawPresenter> presenterProvider,
            Provider<UserPresenter> userPresenterProvider) {
        return new WxWithdrawFragment_MembersInjector(presenterProvider, userPresenterProvider);
    }

    @Override
    public void injectMembers(WxWithdrawFragment instance) {
        // A null fragment is rejected before either provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The WithDrawPresenter value goes into the field named presenter, while the UserPresenter
        // value goes into userPresenter.
        instance.presenter = presenterProvider.get();
        instance.userPresenter = userPresenterProvider.get();
    }
}
