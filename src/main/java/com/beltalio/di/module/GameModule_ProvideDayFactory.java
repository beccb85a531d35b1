/*
 * Supplies a boxed Boolean from GameModule.provideDay, calling the module on each get().
 */
package com.beltalio.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GameModule_ProvideDayFactory implements Factory<Boolean> {
  private final GameModule module;

  public GameModule_ProvideDayFactory(GameModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // Because the value is a Boolean object, it can be null. checkNotNull turns that case into a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideDay(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Boolean> create(GameModule module) {
    return new GameModule_ProvideDayFactory(module);
  }
}
