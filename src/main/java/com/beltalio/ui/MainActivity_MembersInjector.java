/*
 * Fills four dependencies of a MainActivity: two view models and two presenters. The constructor
 * and create take the providers in one fixed order and keep them unchanged. Each injectMembers
 * call checks the target and then calls get() once on each provider, in declaration order. It
 * writes each result into the matching activity field.
 */
package com.beltalio.ui;

import com.beltalio.mvp.p.CheckUpdatePresenter;
import com.beltalio.mvp.p.SdkPresenter;
import com.beltalio.mvvm.viewmodel.UserViewModel;
import com.beltalio.mvvm.viewmodel.main.MainViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainViewModel> mainViewModelProvider;

  private final Provider<UserViewModel> userViewModelProvider;

  private final Provider<CheckUpdatePresenter> updatePresenterProvider;

  private final Provider<SdkPresenter> presenterProvider;

  /**
   * Parameter order must match create and the injectMembers assignments; swapping two same-shaped
   * arguments would still compile only where the types differ, which here they all do.
   */
  public MainActivity_MembersInjector(Provider<MainViewModel> mainViewModelProvider,
      Provider<UserViewModel> userViewModelProvider,
      Provider<CheckUpdatePresenter> updatePresenterProvider,
      Provider<SdkPresenter> presenterProvider) {
    this.mainViewModelProvider = mainViewModelProvider;
    this.userViewModelProvider = userViewModelProvider;
    this.updatePresenterProvider = updatePresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainViewModel> mainViewModelProvider,
      Provider<UserViewModel> userViewModelProvider,
      Provider<CheckUpdatePresenter> updatePresenterProvider,
      Provider<SdkPresenter> presenterProvider) {
    return new MainActivity_MembersInjector(mainViewModelProvider, userViewModelProvider, updatePresenterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Rejecting null up front means no provider is consulted for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one after another; if a later get() throws, the fields assigned before it
    // keep their new values and the rest stay untouched.
    instance.mainViewModel = mainViewModelProvider.get();
    instance.userViewModel = userViewModelProvider.get();
    instance.updatePresenter = updatePresenterProvider.get();
    // The field named presenter receives the SdkPresenter, not the CheckUpdatePresenter assigned
    // just above.
    instance.presenter = presenterProvider.get();
  }
}
