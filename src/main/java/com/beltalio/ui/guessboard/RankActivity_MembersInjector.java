/*
 * Gives a RankActivity its RankPresenter. The value is taken from one stored Provider on every
 * injectMembers call and written into the activity's rankPresenter field.
 */
package com.beltalio.ui.guessboard;

import com.beltalio.mvp.p.RankPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RankActivity_MembersInjector implements MembersInjector<RankActivity> {
  private final Provider<RankPresenter> rankPresenterProvider;

  public RankActivity_MembersInjector(Provider<RankPresenter> rankPresenterProvider) {
    this.rankPresenterProvider = rankPresenterProvider;
  }

  public static MembersInjector<RankActivity> create(Provider<RankPresenter> rankPresenterProvider) {
    return new RankActivity_MembersInjector(rankPresenterProvider);
  }

  @Override
  public void injectMembers(RankActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field must not be private in RankActivity, since this class assigns it directly.
    instance.rankPresenter = rankPresenterProvider.get();
  }
}
