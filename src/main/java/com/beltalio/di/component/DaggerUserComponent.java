/*
 * Builds and holds the object graph for the account screens. A Builder collects an AccountModule
 * and the parent AppComponent, build() checks that both are set, and initialize wires providers
 * into one members injector per activity. The rest API and the database come from the parent
 * component on demand through two small adapter providers, and the user DAO comes from the module.
 * Each presenter is wrapped in DoubleCheck, so one instance per component is shared by every
 * screen that needs it. Callers then pass an activity to the matching inject overload, which fills
 * its injected members from those shared providers.
 */
package com.beltalio.di.component;

import com.beltalio.di.module.AccountModule;
import com.beltalio.di.module.AccountModule_ProvideUserDaoFactory;
import com.beltalio.di.module.AutoDisposeModule;
import com.beltalio.mvp.p.BindPresenter;
import com.beltalio.mvp.p.BindPresenter_Factory;
import com.beltalio.mvp.p.GraphCodePresenter;
import com.beltalio.mvp.p.GraphCodePresenter_Factory;
import com.beltalio.mvp.p.LoginLogoutPresenter;
import com.beltalio.mvp.p.LoginLogoutPresenter_Factory;
import com.beltalio.mvp.p.RegisterPresenter;
import com.beltalio.mvp.p.RegisterPresenter_Factory;
import com.beltalio.mvp.p.UserPresenter;
import com.beltalio.mvp.p.UserPresenter_Factory;
import com.beltalio.mvp.p.UtilPresenter;
import com.beltalio.mvp.p.UtilPresenter_Factory;
import com.beltalio.mvvm.model.AppDataBase;
import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.entity.UserDao;
import com.beltalio.ui.common.PhotoPreviewActivity;
import com.beltalio.ui.common.PhotoPreviewActivity_MembersInjector;
import com.beltalio.ui.my.BindPayPasswordActivity;
import com.beltalio.ui.my.BindPayPasswordActivity_MembersInjector;
import com.beltalio.ui.my.FeedBackActivity;
import com.beltalio.ui.my.FeedBackActivity_MembersInjector;
import com.beltalio.ui.my.ModifyPasswordActivity;
import com.beltalio.ui.my.ModifyPasswordActivity_MembersInjector;
import com.beltalio.ui.my.MyDetailActivity;
import com.beltalio.ui.my.MyDetailActivity_MembersInjector;
import com.beltalio.ui.my.RegisterActivity;
import com.beltalio.ui.my.RegisterActivity_MembersInjector;
import com.beltalio.ui.my.VipRecordActivity;
import com.beltalio.ui.my.VipRecordActivity_MembersInjector;
import com.beltalio.ui.my.withdraw.BindAliAccountActivity;
import com.beltalio.ui.my.withdraw.BindAliAccountActivity_MembersInjector;
import com.beltalio.ui.my.withdraw.WithDrawRecordActivity;
import com.beltalio.ui.my.withdraw.WithDrawRecordActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerUserComponent implements UserComponent {
  /**
   * Cached with DoubleCheck in initialize, so every screen injected by this component shares one
   * GraphCodePresenter; the other presenter providers below follow the same rule.
   */
  private Provider<GraphCodePresenter> graphCodePresenterProvider;

  private Provider<RestApi> restApiProvider;

  private Provider<AppDataBase> appDatabaseProvider;

  /**
   * Not wrapped in DoubleCheck, so each get goes back to the AccountModule DAO method with the
   * database provider rather than reusing a stored result.
   */
  private Provider<UserDao> provideUserDaoProvider;

  private Provider<UserPresenter> userPresenterProvider;

  private Provider<BindPresenter> bindPresenterProvider;

  private Provider<RegisterPresenter> registerPresenterProvider;

  private Provider<LoginLogoutPresenter> loginLogoutPresenterProvider;

  private Provider<UtilPresenter> utilPresenterProvider;

  /**
   * Each injector holds the providers for one activity type and fills that activity's members when
   * inject is called; they are built once in initialize and reused for every instance.
   */
  private MembersInjector<BindAliAccountActivity> bindAliAccountActivityMembersInjector;

  private MembersInjector<ModifyPasswordActivity> modifyPasswordActivityMembersInjector;

  private MembersInjector<FeedBackActivity> feedBackActivityMembersInjector;

  private MembersInjector<RegisterActivity> registerActivityMembersInjector;

  private MembersInjector<BindPayPasswordActivity> bindPayPasswordActivityMembersInjector;

  private MembersInjector<WithDrawRecordActivity> withDrawRecordActivityMembersInjector;

  private MembersInjector<PhotoPreviewActivity> photoPreviewActivityMembersInjector;

  private MembersInjector<MyDetailActivity> myDetailActivityMembersInjector;

  private MembersInjector<VipRecordActivity> vipRecordActivityMembersInjector;

  private DaggerUserComponent(Builder builder) {
    // initialize reads builder.appComponent and builder.accountModule, which build() has already
    // checked are non-null.
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is assigned before any factory or injector that takes it, because
   * create receives the field's current value, and moving an assignment later would hand a null
   * provider to its dependants. Creating the providers does not call the parent component;
   * restApi() and appDatabase() run only when a presenter or DAO is first requested.
   */
  @SuppressWarnings("MissingRuntimeCheck")
  private void initialize(final Builder builder) {

    this.restApiProvider = new AppRestApiProvider(builder.appComponent);

    // GraphCodePresenter needs only the API; DoubleCheck makes the first get create it and later
    // gets return that same object.
    this.graphCodePresenterProvider =
        DoubleCheck.provider(GraphCodePresenter_Factory.create(restApiProvider));

    this.appDatabaseProvider = new AppDatabaseProvider(builder.appComponent);

    // The DAO depends on the module instance and on the database provider, so this must come after
    // appDatabaseProvider is set.
    this.provideUserDaoProvider =
        AccountModule_ProvideUserDaoFactory.create(builder.accountModule, appDatabaseProvider);

    this.bindPresenterProvider =
        DoubleCheck.provider(BindPresenter_Factory.create(restApiProvider, provideUserDaoProvider));

    // For example, if a ModifyPasswordActivity and then a BindAliAccountActivity are injected from
    // one component, both receive graphCodePresenterProvider and so hold the same
    // GraphCodePresenter.
    this.bindAliAccountActivityMembersInjector =
        BindAliAccountActivity_MembersInjector.create(
            graphCodePresenterProvider, provideUserDaoProvider, bindPresenterProvider);

    this.userPresenterProvider =
        DoubleCheck.provider(UserPresenter_Factory.create(restApiProvider, provideUserDaoProvider));

    this.modifyPasswordActivityMembersInjector =
        ModifyPasswordActivity_MembersInjector.create(
            userPresenterProvider, graphCodePresenterProvider);

    this.feedBackActivityMembersInjector =
        FeedBackActivity_MembersInjector.create(userPresenterProvider);

    this.registerPresenterProvider =
        DoubleCheck.provider(RegisterPresenter_Factory.create(restApiProvider));

    this.loginLogoutPresenterProvider =
        DoubleCheck.provider(LoginLogoutPresenter_Factory.create(restApiProvider, provideUserDaoProvider));

    // RegisterActivity pulls three presenters; the register and login/logout presenters are
    // created on first use and then reused.
    this.registerActivityMembersInjector =
        RegisterActivity_MembersInjector.create(
            registerPresenterProvider, graphCodePresenterProvider,loginLogoutPresenterProvider);

    // Four providers are passed, and provideUserDaoProvider is the same uncached provider that
    // BindPresenter's factory also draws from.
    this.bindPayPasswordActivityMembersInjector =
        BindPayPasswordActivity_MembersInjector.create(
            userPresenterProvider,
            graphCodePresenterProvider,
            bindPresenterProvider,
            provideUserDaoProvider);

    this.withDrawRecordActivityMembersInjector =
        WithDrawRecordActivity_MembersInjector.create(userPresenterProvider);

    this.utilPresenterProvider =
        DoubleCheck.provider(UtilPresenter_Factory.create(restApiProvider));

    this.photoPreviewActivityMembersInjector =
        PhotoPreviewActivity_MembersInjector.create(utilPresenterProvider);

    this.myDetailActivityMembersInjector =
        MyDetailActivity_MembersInjector.create(userPresenterProvider);

    this.vipRecordActivityMembersInjector =
        VipRecordActivity_MembersInjector.create(userPresenterProvider);
  }

  /**
   * Each inject overload forwards to its injector, which sets the activity's injected members from
   * the providers; a second call on the same activity sets them again with the same cached
   * presenters.
   */
  @Override
  public void inject(BindAliAccountActivity bindAliAccountActivity) {
    bindAliAccountActivityMembersInjector.injectMembers(bindAliAccountActivity);
  }

  @Override
  public void inject(ModifyPasswordActivity modifyPasswordActivity) {
    modifyPasswordActivityMembersInjector.injectMembers(modifyPasswordActivity);
  }

  @Override
  public void inject(FeedBackActivity feedBackActivity) {
    feedBackActivityMembersInjector.injectMembers(feedBackActivity);
  }

  @Override
  public void inject(RegisterActivity registerActivity) {
    registerActivityMembersInjector.injectMembers(registerActivity);
  }

  @Override
  public void inject(BindPayPasswordActivity bindPayPasswordActivity) {
    bindPayPasswordActivityMembersInjector.injectMembers(bindPayPasswordActivity);
  }

  @Override
  public void inject(WithDrawRecordActivity withDrawRecordActivity) {
    withDrawRecordActivityMembersInjector.injectMembers(withDrawRecordActivity);
  }

  @Override
  public void inject(PhotoPreviewActivity photoPreviewActivity) {
    photoPreviewActivityMembersInjector.injectMembers(photoPreviewActivity);
  }

  @Override
  public void inject(MyDetailActivity myDetailActivity) {
    myDetailActivityMembersInjector.injectMembers(myDetailActivity);
  }

  @Override
  public void inject(VipRecordActivity vipRecordActivity) {
    vipRecordActivityMembersInjector.injectMembers(vipRecordActivity);
  }

  /**
   * Collects the two required inputs; build() must be called only after both setters, or it throws
   * IllegalStateException naming the missing type.
   */
  public static final class Builder {
    private AccountModule accountModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * accountModule is checked first, so if both are missing the message names AccountModule.
     */
    public UserComponent build() {
      if (accountModule == null) {
        throw new IllegalStateException(AccountModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUserComponent(this);
    }

    public Builder accountModule(AccountModule accountModule) {
      // Preconditions.checkNotNull throws NullPointerException on a null argument, so a null never
      // reaches build(); calling this setter again replaces the earlier module.
      this.accountModule = Preconditions.checkNotNull(accountModule);
      return this;
    }

    @Deprecated
    public Builder autoDisposeModule(AutoDisposeModule autoDisposeModule) {
      Preconditions.checkNotNull(autoDisposeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts the parent component's restApi() to a Provider, calling it on every get rather than
   * storing the result; reuse comes from the parent and from the DoubleCheck wrappers around the
   * presenters.
   */
  private static class AppRestApiProvider implements Provider<RestApi> {
    private final AppComponent appComponent;

    AppRestApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RestApi get() {
      // A null from the parent component becomes a NullPointerException with this message, raised
      // at the moment a dependant first asks for the API.
      return Preconditions.checkNotNull(
          appComponent.restApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for the database; the DAO factory reaches it each time a DAO is requested.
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
