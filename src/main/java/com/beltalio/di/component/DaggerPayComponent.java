/*
 * Wires the payment and membership object graph from an AutoDisposeModule, an AccountModule and an
 * AppComponent, and injects it into MembershipActivity and GameBaseActivity. build() demands all
 * three parts. initialize then creates every provider once, each after the providers it consumes.
 * The lifecycle scope and all three presenters are cached per component, so PayPresenter and
 * VipPresenter share one AndroidLifecycleScopeProvider. Both activities injected by the same
 * component also share the VipPresenter and UserPresenter. RestApi and AppDataBase are fetched
 * from the AppComponent on each request through adapters that reject null.
 */
package com.beltalio.di.component;

import com.beltalio.di.module.AccountModule;
import com.beltalio.di.module.AccountModule_ProvideUserDaoFactory;
import com.beltalio.di.module.AutoDisposeModule;
import com.beltalio.di.module.AutoDisposeModule_ProvideAutodisposeScopeFactory;
import com.beltalio.mvp.p.PayPresenter;
import com.beltalio.mvp.p.PayPresenter_Factory;
import com.beltalio.mvp.p.UserPresenter;
import com.beltalio.mvp.p.UserPresenter_Factory;
import com.beltalio.mvp.p.VipPresenter;
import com.beltalio.mvp.p.VipPresenter_Factory;
import com.beltalio.mvvm.model.AppDataBase;
import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.entity.UserDao;
import com.beltalio.ui.MembershipActivity;
import com.beltalio.ui.MembershipActivity_MembersInjector;
import com.beltalio.ui.gamebase.GameBaseActivity;
import com.beltalio.ui.gamebase.GameBaseActivity_MembersInjector;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPayComponent implements PayComponent {
  private Provider<RestApi> restApiProvider;

  private Provider<AndroidLifecycleScopeProvider> provideAutodisposeScopeProvider;

  private Provider<PayPresenter> payPresenterProvider;

  private Provider<VipPresenter> vipPresenterProvider;

  private Provider<AppDataBase> appDatabaseProvider;

  private Provider<UserDao> provideUserDaoProvider;

  private Provider<UserPresenter> userPresenterProvider;

  private MembersInjector<MembershipActivity> membershipActivityMembersInjector;

  private MembersInjector<GameBaseActivity> gameBaseActivityMembersInjector;

  private DaggerPayComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.restApiProvider = new com_beltalio_di_component_AppComponent_restApi(builder.appComponent);

    // Cached so the pay and VIP presenters receive one scope object; it must be assigned before
    // those two factories capture it.
    this.provideAutodisposeScopeProvider =
        DoubleCheck.provider(
            AutoDisposeModule_ProvideAutodisposeScopeFactory.create(builder.autoDisposeModule));

    this.payPresenterProvider =
        DoubleCheck.provider(
            PayPresenter_Factory.create(restApiProvider, provideAutodisposeScopeProvider));

    this.vipPresenterProvider =
        DoubleCheck.provider(
            VipPresenter_Factory.create(restApiProvider, provideAutodisposeScopeProvider));

    // Assigned after the presenters that don't need it, but still ahead of provideUserDaoProvider,
    // which captures it.
    this.appDatabaseProvider =
        new com_beltalio_di_component_AppComponent_appDatabase(builder.appComponent);

    this.provideUserDaoProvider =
        AccountModule_ProvideUserDaoFactory.create(builder.accountModule, appDatabaseProvider);

    // Combines the RestApi adapter with the uncached UserDao provider; DoubleCheck keeps one
    // UserPresenter per component.
    this.userPresenterProvider =
        DoubleCheck.provider(
            UserPresenter_Factory.create(restApiProvider, provideUserDaoProvider));

    // The membership injector gets the pay, VIP and user presenters. The game base injector below
    // reuses the same cached user and VIP providers, in reversed order.
    this.membershipActivityMembersInjector =
        MembershipActivity_MembersInjector.create(
            payPresenterProvider, vipPresenterProvider, userPresenterProvider);

    this.gameBaseActivityMembersInjector =
        GameBaseActivity_MembersInjector.create(userPresenterProvider, vipPresenterProvider);
  }

  @Override
  public void inject(MembershipActivity activity) {
    membershipActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GameBaseActivity activity) {
    gameBaseActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AccountModule accountModule;

    private AppComponent appComponent;

    private AutoDisposeModule autoDisposeModule;

    private Builder() {}

    public PayComponent build() {
      // AutoDisposeModule is checked first, then AccountModule, then AppComponent; with none set,
      // the message names only AutoDisposeModule.
      if (autoDisposeModule == null) {
        throw new IllegalStateException(
            com.beltalio.di.module.AutoDisposeModule.class.getCanonicalName() + " must be set");
      }
      if (accountModule == null) {
        throw new IllegalStateException(
            com.beltalio.di.module.AccountModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.beltalio.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPayComponent(this);
    }

    public Builder accountModule(AccountModule accountModule) {
      this.accountModule = Preconditions.checkNotNull(accountModule);
      return this;
    }

    /**
     * A null module throws NullPointerException at once instead of being stored.
     */
    public Builder autoDisposeModule(AutoDisposeModule autoDisposeModule) {
      this.autoDisposeModule = Preconditions.checkNotNull(autoDisposeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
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
      // Each get() asks the AppComponent again; a null result raises a NullPointerException with
      // this message rather than flowing into a factory.
      return Preconditions.checkNotNull(
          appComponent.restApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_beltalio_di_component_AppComponent_appDatabase
      implements Provider<AppDataBase> {
    private final AppComponent appComponent;

    com_beltalio_di_component_AppComponent_appDatabase(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppDataBase get() {
      // Follows the same null rule for the database; this provider is the one handed to the
      // UserDao factory.
      return Preconditions.checkNotNull(
          appComponent.appDatabase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
