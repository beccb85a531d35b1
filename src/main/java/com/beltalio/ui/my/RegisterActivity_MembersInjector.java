/*
 * Provides a RegisterActivity with presenters for registering, graph codes, and login or logout.
 * The three Providers are stored in the order create and the constructor take them. Each
 * injectMembers call rejects a null activity. It then calls get() once on each provider, in that
 * same order, and assigns the results to the matching fields.
 */
package com.beltalio.ui.my;

import com.beltalio.mvp.p.GraphCodePresenter;
import com.beltalio.mvp.p.LoginLogoutPresenter;
import com.beltalio.mvp.p.RegisterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<RegisterPresenter> registerPresenterProvider;

  private final Provider<GraphCodePresenter> graphPresenterProvider;

  private final Provider<LoginLogoutPresenter> loginPresenterProvider;

  /**
   * A null provider passes through unchecked and fails only when injectMembers calls get() on it.
   */
  public RegisterActivity_MembersInjector(Provider<RegisterPresenter> registerPresenterProvider,
      Provider<GraphCodePresenter> graphPresenterProvider,
      Provider<LoginLogoutPresenter> loginPresenterProvider) {
    this.registerPresenterProvider = registerPresenterProvider;
    this.graphPresenterProvider = graphPresenterProvider;
    this.loginPresenterProvider = loginPresenterProvider;
  }

  public static MembersInjector<RegisterActivity> create(
      Provider<RegisterPresenter> registerPresenterProvider,
      Provider<GraphCodePresenter> graphPresenterProvider,
      Provider<LoginLogoutPresenter> loginPresenterProvider) {
    return new RegisterActivity_MembersInjector(registerPresenterProvider, graphPresenterProvider, loginPresenterProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the graph or login provider throws, registerPresenter stays set and the remaining fields
    // are left as they were.
    instance.registerPresenter = registerPresenterProvider.get();
    instance.graphPresenter = graphPresenterProvider.get();
    instance.loginPresenter = loginPresenterProvider.get();
  }
}
