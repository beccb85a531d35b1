/*
 * Dagger factory that asks AppModule for the SharedPreferences file named by
 * BuildConfig.SHARE_FILE_NAME on every get; a null result raises NullPointerException. create
 * wraps the constructor for a given module.
 */
package com.beltalio.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_SharePrefFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public AppModule_SharePrefFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.sharePref(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new AppModule_SharePrefFactory(module);
  }
}
