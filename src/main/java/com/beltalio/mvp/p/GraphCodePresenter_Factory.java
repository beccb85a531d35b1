/*
 * Hands out a new GraphCodePresenter on each get(), built from the RestApi that restApiProvider
 * returns at that moment.
 */
package com.beltalio.mvp.p;

import com.beltalio.mvvm.model.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GraphCodePresenter_Factory implements Factory<GraphCodePresenter> {
  private final Provider<RestApi> restApiProvider;

  public GraphCodePresenter_Factory(Provider<RestApi> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  @Override
  public GraphCodePresenter get() {
    // No caching or null checks happen here. The factory only forwards the provider's value.
    return new GraphCodePresenter(restApiProvider.get());
  }

  public static Factory<GraphCodePresenter> create(Provider<RestApi> restApiProvider) {
    return new GraphCodePresenter_Factory(restApiProvider);
  }
}
