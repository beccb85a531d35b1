/*
 * Builds the object graph for the withdraw flow: the Builder takes an AccountModule and the parent
 * AppComponent, build() rejects either being unset, and initialize wires providers into injectors
 * for one activity and two fragments. The API and database are pulled from the parent on demand
 * and the user DAO comes from the module. The user and withdraw presenters are cached with
 * DoubleCheck, so the activity and both fragments injected by one component share the same
 * UserPresenter.
 */
package com.beltalio.di.component;

import com.beltalio.di.module.AccountModule;
import com.beltalio.di.module.AccountModule_ProvideUserDaoFactory;
import com.beltalio.mvp.p.UserPresenter;
import com.beltalio.mvp.p.UserPresenter_Factory;
import com.beltalio.mvp.p.WithDrawPresenter;
import com.beltalio.mvp.p.WithDrawPresenter_Factory;
import com.beltalio.mvvm.model.AppDataBase;
import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.entity.UserDao;
import com.beltalio.ui.my.WithdrawActivity;
import com.beltalio.ui.my.WithdrawActivity_MembersInjector;
import com.beltalio.ui.my.withdraw.AliWithdrawFragment;
import com.beltalio.ui.my.withdraw.AliWithdrawFragment_MembersInjector;
import com.beltalio.ui.my.withdraw.WxWithdrawFragment;
import com.beltalio.ui.my.withdraw.WxWithdrawFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerWithDrawComponent implements WithDrawComponent {
  private Provider<AppDataBase> appDatabaseProvider;

  private Provider<UserDao> provideUserDaoProvider;

  private Provider<RestApi> restApiProvider;

  /**
   * One instance per component: WithdrawActivity, WxWithdrawFragment and AliWithdrawFragment all
   * get it from this cached provider.
   */
  private Provider<UserPresenter> userPresenterProvider;

  private Provider<WithDrawPresenter> withDrawPresenterProvider;

  private MembersInjector<WithdrawActivity> withdrawActivityMembersInjector;

  private MembersInjector<WxWithdrawFragment> wxWithdrawFragmentMembersInjector;

  private MembersInjector<AliWithdrawFragment> aliWithdrawFragmentMembersInjector;

  private DaggerWithDrawComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The database and DAO providers, then the API provider, are set before userPresenterProvider
   * because its factory takes both fields as they stand; a null field at that point would reach
   * the presenter factory.
   */
  @SuppressWarnings("MissingRuntimeCheck")
  private void initialize(final Builder builder) {

    this.appDatabaseProvider = new AppDatabaseProvider(builder.appComponent);

    this.provideUserDaoProvider =
        AccountModule_ProvideUserDaoFactory.create(builder.accountModule, appDatabaseProvider);

    this.restApiProvider = new AppRestApiProvider(builder.appComponent);

    this.userPresenterProvider =
        DoubleCheck.provider(UserPresenter_Factory.create(restApiProvider, provideUserDaoProvider));

    // The activity gets the uncached DAO provider directly alongside the cached user presenter.
    this.withdrawActivityMembersInjector =
        WithdrawActivity_MembersInjector.create(provideUserDaoProvider, userPresenterProvider);

    this.withDrawPresenterProvider =
        DoubleCheck.provider(WithDrawPresenter_Factory.create(restApiProvider));

    // Both fragments take the same two providers, so a WxWithdrawFragment and an
    // AliWithdrawFragment injected from one component hold the same WithDrawPresenter and the same
    // UserPresenter.
    this.wxWithdrawFragmentMembersInjector =
        WxWithdrawFragment_MembersInjector.create(withDrawPresenterProvider, userPresenterProvider);

    this.aliWithdrawFragmentMembersInjector =
        AliWithdrawFragment_MembersInjector.create(
            withDrawPresenterProvider, userPresenterProvider);
  }

  @Override
  public void inject(WithdrawActivity withdrawActivity) {
    // Forwards to the stored injector, which sets members on the instance passed in; the fragments
    // use their own overloads below.
    withdrawActivityMembersInjector.injectMembers(withdrawActivity);
  }

  @Override
  public void inject(WxWithdrawFragment wxWithdrawFragment) {
    wxWithdrawFragmentMembersInjector.injectMembers(wxWithdrawFragment);
  }

  @Override
  public void inject(AliWithdrawFragment aliWithdrawFragment) {
    aliWithdrawFragmentMembersInjector.injectMembers(aliWithdrawFragment);
  }

  public static final class Builder {
    private AccountModule accountModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Fails with IllegalStateException naming AccountModule or AppComponent, checked in that
     * order, before any provider is created.
     */
    public WithDrawComponent build() {
      if (accountModule == null) {
        throw new IllegalStateException(AccountModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWithDrawComponent(this);
    }

    public Builder accountModule(AccountModule accountModule) {
      this.accountModule = Preconditions.checkNotNull(accountModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Calls appComponent.restApi() on each get and turns a null into a NullPointerException carrying
   * this message.
   */
  private static class AppRestApiProvider implements Provider<RestApi> {
    private final AppComponent appComponent;

    AppRestApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RestApi get() {
      return Preconditions.checkNotNull(
          appComponent.restApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for appDatabase(); it is reached through the DAO factory whenever a DAO is
   * requested.
   */
  private static class AppDatabaseProvider implements Provider<AppDataBase> {
    private final AppComponent appComponent;

    AppDatabaseProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppDataBase get() {
      return Preconditions.checkNotNull(
          appComponent.appDatabase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
