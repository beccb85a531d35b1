/*
 * Injects a UserPresenter and a GraphCodePresenter into a ModifyPasswordActivity. Both Providers
 * are kept as passed to the constructor or create. Each injectMembers call rejects a null
 * activity, then fills userPresenter before graphPresenter, calling get() once on each provider.
 */
package com.beltalio.ui.my;

import com.beltalio.mvp.p.GraphCodePresenter;
import com.beltalio.mvp.p.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyPasswordActivity_MembersInjector implements MembersInjector<ModifyPasswordActivity> {
  private final Provider<UserPresenter> userPresenterProvider;

  private final Provider<GraphCodePresenter> graphPresenterProvider;

  /**
   * The parameter types differ, so swapping the arguments would not compile.
   */
  public ModifyPasswordActivity_MembersInjector(Provider<UserPresenter> userPresenterProvider,
      Provider<GraphCodePresenter> graphPresenterProvider) {
    this.userPresenterProvider = userPresenterProvider;
    this.graphPresenterProvider = graphPresenterProvider;
  }

  public static MembersInjector<ModifyPasswordActivity> create(
      Provider<UserPresenter> userPresenterProvider,
      Provider<GraphCodePresenter> graphPresenterProvider) {
    return new ModifyPasswordActivity_MembersInjector(userPresenterProvider, graphPresenterProvider);
  }

  @Override
  public void injectMembers(ModifyPasswordActivity instance) {
    // No provider is called when the target is null; the exception is thrown first.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the user provider throws, graphPresenter is never requested.
    instance.userPresenter = userPresenterProvider.get();
    instance.graphPresenter = graphPresenterProvider.get();
  }
}
