/*
 * Hands out the AppDataBase made by AppModule.provideDatabase, throwing NullPointerException if
 * the module yields null.
 */
package com.beltalio.di.module;

import com.beltalio.mvvm.model.AppDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDatabaseFactory implements Factory<AppDataBase> {
  private final AppModule module;

  public AppModule_ProvideDatabaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppDataBase get() {
    // This factory keeps no instance, so each get() calls provideDatabase again.
    return Preconditions.checkNotNull(
        module.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDataBase> create(AppModule module) {
    return new AppModule_ProvideDatabaseFactory(module);
  }
}
