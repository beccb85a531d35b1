/*
 * Supplies the NetWorkViewModel from AppModule.provideNetWorkViewModel and takes no dependencies.
 */
package com.beltalio.di.module;

import com.beltalio.mvvm.viewmodel.NetWorkViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideNetWorkViewModelFactory
    implements Factory<NetWorkViewModel> {
  private final AppModule module;

  public AppModule_ProvideNetWorkViewModelFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NetWorkViewModel get() {
    // Every call reaches the module again, and the factory stores nothing. A null view model fails
    // here with NullPointerException and the @Provides message.
    return Preconditions.checkNotNull(
        module.provideNetWorkViewModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetWorkViewModel> create(AppModule module) {
    return new AppModule_ProvideNetWorkViewModelFactory(module);
  }
}
