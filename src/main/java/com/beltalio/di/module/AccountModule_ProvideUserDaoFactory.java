/*
 * Supplies a UserDao by taking an AppDataBase from its provider and passing it to
 * AccountModule.provideUserDao. If the module returns null, NullPointerException is thrown instead
 * of the null being returned.
 */
package com.beltalio.di.module;

import com.beltalio.mvvm.model.AppDataBase;
import com.beltalio.mvvm.model.entity.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideUserDaoFactory
    implements Factory<UserDao> {
  private final AccountModule module;

  private final Provider<AppDataBase> appDatabaseProvider;

  public AccountModule_ProvideUserDaoFactory(
      AccountModule module, Provider<AppDataBase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public UserDao get() {
    // Nothing is cached here. Each call fetches the database and calls the module again, so any
    // reuse of the UserDao depends on the providers passed in.
    return Preconditions.checkNotNull(
        module.provideUserDao(appDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserDao> create(
      AccountModule module, Provider<AppDataBase> appDatabaseProvider) {
    return new AccountModule_ProvideUserDaoFactory(module, appDatabaseProvider);
  }
}
