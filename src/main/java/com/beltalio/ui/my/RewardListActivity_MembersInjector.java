/*
 * Injects a RewardPresenter into a RewardListActivity, asking a single stored Provider for a value
 * on each injectMembers call.
 */
package com.beltalio.ui.my;

import com.beltalio.mvp.p.RewardPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter field of a RewardListActivity from a RewardPresenter provider.
 */
public final class RewardListActivity_MembersInjector implements MembersInjector<RewardListActivity> {
  private final Provider<RewardPresenter> presenterProvider;

  public RewardListActivity_MembersInjector(Provider<RewardPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * This factory and the public constructor behave the same; neither checks the provider for null.
   */
  public static MembersInjector<RewardListActivity> create(Provider<RewardPresenter> presenterProvider) {
    return new RewardListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RewardListActivity instance) {
    // A null activity is refused before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
