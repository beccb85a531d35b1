/*
 * Assembles the login and account-settings object graph from an AccountModule and an AppComponent,
 * then fills the injectable members of LoginActivity and AccountSettingActivity. A caller goes
 * through builder() and supplies the required parts. build() then runs initialize once, which
 * wires every provider before either inject method can be used. RestApi and AppDataBase are
 * fetched from the AppComponent on demand, and the UserDao comes from the AccountModule. The three
 * presenters are cached per component instance, so both activities injected by one component
 * receive the same LoginLogoutPresenter.
 */
package com.beltalio.di.component;

import com.beltalio.di.module.AccountModule;
import com.beltalio.di.module.AccountModule_ProvideUserDaoFactory;
import com.beltalio.mvp.p.CheckUpdatePresenter;
import com.beltalio.mvp.p.CheckUpdatePresenter_Factory;
import com.beltalio.mvp.p.LoginLogoutPresenter;
import com.beltalio.mvp.p.LoginLogoutPresenter_Factory;
import com.beltalio.mvp.p.UserPresenter;
import com.beltalio.mvp.p.UserPresenter_Factory;
import com.beltalio.mvvm.model.AppDataBase;
import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.entity.UserDao;
import com.beltalio.ui.LoginActivity;
import com.beltalio.ui.LoginActivity_MembersInjector;
import com.beltalio.ui.my.AccountSettingActivity;
import com.beltalio.ui.my.AccountSettingActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<RestApi> restApiProvider;

  private Provider<AppDataBase> appDatabaseProvider;

  private Provider<UserDao> provideUserDaoProvider;

  /**
   * Wrapped in DoubleCheck and handed to both members injectors, so the first get() fixes one
   * instance for the life of this component.
   */
  private Provider<LoginLogoutPresenter> loginLogoutPresenterProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<UserPresenter> userPresenterProvider;

  private Provider<CheckUpdatePresenter> checkUpdatePresenterProvider;

  private MembersInjector<AccountSettingActivity> accountSettingActivityMembersInjector;

  private DaggerLoginComponent(Builder builder) {
    initialize(builder);
  }

  public static LoginComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Providers are assigned in dependency order because each factory below captures the provider
    // fields it is given at creation time. Moving a line after one of its consumers would hand
    // that factory a null provider.
    this.restApiProvider = new com_beltalio_di_component_AppComponent_restApi(builder.appComponent);

    this.appDatabaseProvider =
        new com_beltalio_di_component_AppComponent_appDatabase(builder.appComponent);

    // Not wrapped in DoubleCheck, so this component keeps no UserDao; each request goes back
    // through the AccountModule factory, which is given appDatabaseProvider.
    this.provideUserDaoProvider =
        AccountModule_ProvideUserDaoFactory.create(builder.accountModule, appDatabaseProvider);

    this.loginLogoutPresenterProvider =
        DoubleCheck.provider(
            LoginLogoutPresenter_Factory.create(restApiProvider, provideUserDaoProvider));

    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(loginLogoutPresenterProvider);

    this.userPresenterProvider =
        DoubleCheck.provider(
            UserPresenter_Factory.create(restApiProvider, provideUserDaoProvider));

    this.checkUpdatePresenterProvider =
        DoubleCheck.provider(CheckUpdatePresenter_Factory.create(restApiProvider));

    // Receives the same cached LoginLogoutPresenter provider as the LoginActivity injector, plus
    // the user and update-check presenters.
    this.accountSettingActivityMembersInjector =
        AccountSettingActivity_MembersInjector.create(
            loginLogoutPresenterProvider, userPresenterProvider, checkUpdatePresenterProvider);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AccountSettingActivity activity) {
    accountSettingActivityMembersInjector.injectMembers(activity);
  }

  private static final class Builder implements LoginComponent.Builder {
    private String name;
    private AccountModule accountModule;
    private AppComponent appComponent;
    @Override
    public LoginComponent build() {
      // Checks run in this order and stop at the first missing part; with only name unset, the
      // message reads "java.lang.String must be set".
      if (accountModule == null) {
        throw new IllegalStateException(AccountModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (name == null) {
        throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    @Override
    public Builder name(String name) {
      // checkNotNull throws NullPointerException on null, so a part can only stay null by never
      // being set; a second call replaces the earlier value.
      this.name = Preconditions.checkNotNull(name);
      return this;
    }

    @Override
    public Builder accountModule(AccountModule module) {
      this.accountModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent component) {
      this.appComponent = Preconditions.checkNotNull(component);
      return this;
    }

  }

  private static class com_beltalio_di_component_AppComponent_restApi implements Provider<RestApi> {
    private final AppComponent appComponent;

    com_beltalio_di_component_AppComponent_restApi(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RestApi get() {
      // Resolves on each get() instead of caching; a null from the AppComponent surfaces as a
      // NullPointerException with this message instead of reaching a factory.
      return Preconditions.checkNotNull(
          appComponent.restApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_beltalio_di_component_AppComponent_appDatabase implements Provider<AppDataBase> {
    private final AppComponent appComponent;

    com_beltalio_di_component_AppComponent_appDatabase(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppDataBase get() {
      return Preconditions.checkNotNull(
          appComponent.appDatabase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
