/*
 * Builds an AppExecutor by passing the ExecutorService from executorProvider to
 * AppModule.provideAppExecutor. A null result is rejected with NullPointerException.
 */
package com.beltalio.di.module;

import com.beltalio.executor.AppExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class AppModule_ProvideAppExecutorFactory implements Factory<AppExecutor> {
  private final AppModule module;

  /**
   * Queried on every get(), so whether the executor is shared depends on how this provider was
   * built.
   */
  private final Provider<ExecutorService> executorProvider;

  public AppModule_ProvideAppExecutorFactory(
      AppModule module, Provider<ExecutorService> executorProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
  }

  @Override
  public AppExecutor get() {
    // The executor is fetched before the module method runs. If the module returns null,
    // checkNotNull throws with the given message.
    return Preconditions.checkNotNull(
        module.provideAppExecutor(executorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppExecutor> create(
      AppModule module, Provider<ExecutorService> executorProvider) {
    return new AppModule_ProvideAppExecutorFactory(module, executorProvider);
  }
}
