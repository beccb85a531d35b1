/*
 * Dagger factory for AccountModule.provideActivity: each get calls the module afresh and throws
 * NullPointerException with the given message if the result is null. create and the constructor
 * both just bind one module.
 */
package com.beltalio.di.module;

import android.support.v7.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountModule_ProvideActivityFactory implements Factory<AppCompatActivity> {
  private final AccountModule module;

  public AccountModule_ProvideActivityFactory(AccountModule module) {
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppCompatActivity> create(AccountModule module) {
    return new AccountModule_ProvideActivityFactory(module);
  }
}
