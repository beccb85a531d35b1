/*
 * Injects an EntertainPresenter into a HeadlineWebViewActivity. One stored Provider is asked for a
 * value on every injectMembers call, and the result is assigned to the activity's
 * entertainPresenter field.
 */
package com.beltalio.ui;

import com.beltalio.mvp.p.EntertainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeadlineWebViewActivity_MembersInjector implements MembersInjector<HeadlineWebViewActivity> {
  private final Provider<EntertainPresenter> entertainPresenterProvider;

  public HeadlineWebViewActivity_MembersInjector(Provider<EntertainPresenter> entertainPresenterProvider) {
    this.entertainPresenterProvider = entertainPresenterProvider;
  }

  public static MembersInjector<HeadlineWebViewActivity> create(Provider<EntertainPresenter> entertainPresenterProvider) {
    return new HeadlineWebViewActivity_MembersInjector(entertainPresenterProvider);
  }

  @Override
  public void injectMembers(HeadlineWebViewActivity instance) {
    // A null activity is rejected with a NullPointerException before the provider runs, so nothing
    // is requested for a target that cannot hold it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writing the field directly means entertainPresenter must not be private in
    // HeadlineWebViewActivity.
    instance.entertainPresenter = entertainPresenterProvider.get();
  }
}
