/*
 * Injects a MainViewModel into a MainFragment. One stored Provider supplies the value each time
 * injectMembers is called on a non-null fragment.
 */
package com.beltalio.ui.main;

import com.beltalio.mvvm.viewmodel.main.MainViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<MainViewModel> mainViewModelProvider;

  public MainFragment_MembersInjector(Provider<MainViewModel> mainViewModelProvider) {
    this.mainViewModelProvider = mainViewModelProvider;
  }

  public static MembersInjector<MainFragment> create(Provider<MainViewModel> mainViewModelProvider) {
    return new MainFragment_MembersInjector(mainViewModelProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignment goes straight to the field, so mainViewModel in MainFragment must be visible
    // from this package.
    instance.mainViewModel = mainViewModelProvider.get();
  }
}
