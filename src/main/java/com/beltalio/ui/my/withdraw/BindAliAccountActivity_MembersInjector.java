/*
 * Fills three fields of a BindAliAccountActivity: a GraphCodePresenter, a UserDao and a
 * BindPresenter, each taken from its own provider that is kept at construction or create time.
 * injectMembers takes one value from each provider and writes it directly into the activity's
 * fields.
 */
package com.beltalio.ui.my.withdraw;

import com.beltalio.mvp.p.BindPresenter;
import com.beltalio.mvp.p.GraphCodePresenter;
import com.beltalio.mvvm.model.entity.UserDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindAliAccountActivity_MembersInjector
    implements MembersInjector<BindAliAccountActivity> {
  private final Provider<GraphCodePresenter> graphPresenterProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<BindPresenter> bindPresenterProvider;

  public BindAliAccountActivity_MembersInjector(
      Provider<GraphCodePresenter> graphPresenterProvider,
      Provider<UserDao> userDaoProvider,
      Provider<BindPresenter> bindPresenterProvider) {
    this.graphPresenterProvider = graphPresenterProvider;
    this.userDaoProvider = userDaoProvider;
    this.bindPresenterProvider = bindPresenterProvider;
  }

  public static MembersInjector<BindAliAccountActivity> create(
      Provider<GraphCodePresenter> graphPresenterProvider,
      Provider<UserDao> userDaoProvider,
      Provider<BindPresenter> bindPresenterProvider) {
    return new BindAliAccountActivity_MembersInjector(
        graphPresenterProvider, userDaoProvider, bindPresenterProvider);
  }

  @Override
  public void injectMembers(BindAliAccountActivity instance) {
    // Guards against a null activity so that no provider is asked for a value when there is
    // nothing to inject into.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignments run in the order graphPresenter, userDao, bindPresenter, and each one calls
    // get() on its provider afresh for this activity.
    instance.graphPresenter = graphPresenterProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.bindPresenter = bindPresenterProvider.get();
  }
}
