/*
 * Supplies an EnergyFragment with its UserPresenter by holding a provider from construction or
 * create, then assigning the provider's result directly to the fragment's userPresenter field
 * whenever injectMembers runs.
 */
package com.beltalio.ui.my.record;

import com.beltalio.mvp.p.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnergyFragment_MembersInjector
    implements MembersInjector<EnergyFragment> {
  private final Provider<UserPresenter> userPresenterProvider;

  public EnergyFragment_MembersInjector(Provider<UserPresenter> userPresenterProvider) {
    this.userPresenterProvider = userPresenterProvider;
  }

  public static MembersInjector<EnergyFragment> create(
      Provider<UserPresenter> userPresenterProvider) {
    return new EnergyFragment_MembersInjector(userPresenterProvider);
  }

  @Override
  public void injectMembers(EnergyFragment instance) {
    // The null check comes first, so a null target never triggers a provider lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPresenter = userPresenterProvider.get();
  }
}
