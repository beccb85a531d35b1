/*
 * Injects three presenters and a UserDao into a BindPayPasswordActivity. The four Providers are
 * fixed at construction, in the same order create takes them. Every injectMembers call checks the
 * activity for null. It then calls get() once per provider, in the order user, graph code, bind,
 * DAO, and stores each value directly in the activity.
 */
package com.beltalio.ui.my;

import com.beltalio.mvp.p.BindPresenter;
import com.beltalio.mvp.p.GraphCodePresenter;
import com.beltalio.mvp.p.UserPresenter;
import com.beltalio.mvvm.model.entity.UserDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindPayPasswordActivity_MembersInjector implements MembersInjector<BindPayPasswordActivity> {
  private final Provider<UserPresenter> userPresenterProvider;

  private final Provider<GraphCodePresenter> graphPresenterProvider;

  private final Provider<BindPresenter> bindPresenterProvider;

  /**
   * This provider supplies a data-access object, not a presenter, but it is injected the same way
   * as the others.
   */
  private final Provider<UserDao> userDaoProvider;

  /**
   * Providers are stored as passed; nulls are not rejected here and would only fail when
   * injectMembers calls get().
   */
  public BindPayPasswordActivity_MembersInjector(Provider<UserPresenter> userPresenterProvider,
      Provider<GraphCodePresenter> graphPresenterProvider,
      Provider<BindPresenter> bindPresenterProvider,
      Provider<UserDao> userDaoProvider) {
    this.userPresenterProvider = userPresenterProvider;
    this.graphPresenterProvider = graphPresenterProvider;
    this.bindPresenterProvider = bindPresenterProvider;
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<BindPayPasswordActivity> create(
      Provider<UserPresenter> userPresenterProvider,
      Provider<GraphCodePresenter> graphPresenterProvider,
      Provider<BindPresenter> bindPresenterProvider,
      Provider<UserDao> userDaoProvider) {
    return new BindPayPasswordActivity_MembersInjector(userPresenterProvider, graphPresenterProvider, bindPresenterProvider, userDaoProvider);
  }

  @Override
  public void injectMembers(BindPayPasswordActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A failure in any get() stops the sequence, leaving earlier fields assigned and later ones,
    // such as userDao, unset.
    instance.userPresenter = userPresenterProvider.get();
    instance.graphPresenter = graphPresenterProvider.get();
    instance.bindPresenter = bindPresenterProvider.get();
    instance.userDao = userDaoProvider.get();
  }
}
