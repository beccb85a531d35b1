/*
 * Supplies a FictionWebViewActivity with its EntertainPresenter through Dagger's MembersInjector
 * contract. The constructor or create keeps one Provider. Each injectMembers call checks the
 * target, pulls one value from that provider and writes it straight into the activity's field.
 */
package com.beltalio.ui;

import com.beltalio.mvp.p.EntertainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FictionWebViewActivity_MembersInjector implements MembersInjector<FictionWebViewActivity> {
  private final Provider<EntertainPresenter> entertainPresenterProvider;

  public FictionWebViewActivity_MembersInjector(Provider<EntertainPresenter> entertainPresenterProvider) {
    this.entertainPresenterProvider = entertainPresenterProvider;
  }

  public static MembersInjector<FictionWebViewActivity> create(Provider<EntertainPresenter> entertainPresenterProvider) {
    return new FictionWebViewActivity_MembersInjector(entertainPresenterProvider);
  }

  @Override
  public void injectMembers(FictionWebViewActivity instance) {
    // The null check comes before the provider is used, so a null target fails without any get()
    // call being made.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.entertainPresenter = entertainPresenterProvider.get();
  }
}
