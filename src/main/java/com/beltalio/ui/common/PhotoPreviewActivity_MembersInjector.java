/*
 * Sets the UtilPresenter of a PhotoPreviewActivity. One stored Provider is queried on each
 * injectMembers call, after a null check on the target. The value goes into the activity's
 * presenter field.
 */
package com.beltalio.ui.common;

import com.beltalio.mvp.p.UtilPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoPreviewActivity_MembersInjector implements MembersInjector<PhotoPreviewActivity> {
  private final Provider<UtilPresenter> presenterProvider;

  public PhotoPreviewActivity_MembersInjector(Provider<UtilPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PhotoPreviewActivity> create(Provider<UtilPresenter> presenterProvider) {
    return new PhotoPreviewActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PhotoPreviewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field access requires presenter in PhotoPreviewActivity to be reachable from this
    // package.
    instance.presenter = presenterProvider.get();
  }
}
