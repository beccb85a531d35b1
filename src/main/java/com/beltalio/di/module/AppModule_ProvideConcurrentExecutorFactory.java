/*
 * Returns the ExecutorService from AppModule.provideConcurrentExecutor, with no inputs and no
 * caching of its own.
 */
package com.beltalio.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class AppModule_ProvideConcurrentExecutorFactory
    implements Factory<ExecutorService> {
  private final AppModule module;

  public AppModule_ProvideConcurrentExecutorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    // Each call asks the module again. A null executor throws NullPointerException here rather
    // than reaching callers.
    return Preconditions.checkNotNull(
        module.provideConcurrentExecutor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExecutorService> create(AppModule module) {
    return new AppModule_ProvideConcurrentExecutorFactory(module);
  }
}
