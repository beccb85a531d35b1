/*
 * Builds the main-screen object graph from an AccountModule and an AppComponent and injects it
 * into MainActivity, MainFragment and MyFragment. builder() collects both parts and build()
 * rejects a missing one. The constructor's initialize call then wires all providers once, in
 * dependency order, before any inject method runs. RestApi and AppDataBase are read from the
 * AppComponent on each request, and the activity and UserDao come from the AccountModule. The view
 * model and presenters wrapped in DoubleCheck are created at most once per component. Because
 * MainActivity and MainFragment share mainViewModelProvider, both see the same MainViewModel when
 * injected by one component.
 */
package com.beltalio.di.component;

import android.support.v7.app.AppCompatActivity;

import com.beltalio.di.module.AccountModule;
import com.beltalio.di.module.AccountModule_ProvideActivityFactory;
import com.beltalio.di.module.AccountModule_ProvideUserDaoFactory;
import com.beltalio.mvp.p.CheckUpdatePresenter;
import com.beltalio.mvp.p.CheckUpdatePresenter_Factory;
import com.beltalio.mvp.p.SdkPresenter;
import com.beltalio.mvp.p.SdkPresenter_Factory;
import com.beltalio.mvp.p.UserPresenter;
import com.beltalio.mvp.p.UserPresenter_Factory;
import com.beltalio.mvvm.model.AppDataBase;
import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.entity.UserDao;
import com.beltalio.mvvm.viewmodel.UserViewModel;
import com.beltalio.mvvm.viewmodel.UserViewModel_Factory;
import com.beltalio.mvvm.viewmodel.main.MainViewModel;
import com.beltalio.mvvm.viewmodel.main.MainViewModel_Factory;
import com.beltalio.ui.MainActivity;
import com.beltalio.ui.MainActivity_MembersInjector;
import com.beltalio.ui.main.MainFragment;
import com.beltalio.ui.main.MainFragment_MembersInjector;
import com.beltalio.ui.main.MyFragment;
import com.beltalio.ui.main.MyFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  private Provider<AppDataBase> appDatabaseProvider;

  private Provider<AppCompatActivity> provideActivityProvider;

  private Provider<RestApi> restApiProvider;

  private Provider<UserDao> provideUserDaoProvider;

  private Provider<MainViewModel> mainViewModelProvider;

  private Provider<UserViewModel> userViewModelProvider;

  private Provider<CheckUpdatePresenter> checkUpdatePresenterProvider;

  private Provider<SdkPresenter> sdkPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<MainFragment> mainFragmentMembersInjector;

  private Provider<UserPresenter> userPresenterProvider;

  private MembersInjector<MyFragment> myFragmentMembersInjector;

  private DaggerMainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.restApiProvider = new com_beltalio_di_component_AppComponent_restApi(builder.appComponent);

    // The AppCompatActivity comes from the AccountModule factory and is not cached by this
    // component; both view models receive this provider.
    this.provideActivityProvider =
        AccountModule_ProvideActivityFactory.create(builder.accountModule);

    this.appDatabaseProvider =
        new com_beltalio_di_component_AppComponent_appDatabase(builder.appComponent);

    this.provideUserDaoProvider =
        AccountModule_ProvideUserDaoFactory.create(builder.accountModule, appDatabaseProvider);

    // Cached per component, and the same provider goes to both the MainActivity and MainFragment
    // injectors, so the first get() decides the instance they share.
    this.mainViewModelProvider =
        DoubleCheck.provider(
            MainViewModel_Factory.create(
                restApiProvider, provideActivityProvider, provideUserDaoProvider));

    // Left unwrapped, unlike mainViewModelProvider, so this component keeps no UserViewModel and
    // each request goes back to the factory. The argument order differs from
    // MainViewModel_Factory: activity, dao, then RestApi.
    this.userViewModelProvider =
        UserViewModel_Factory.create(
            provideActivityProvider, provideUserDaoProvider, restApiProvider);

    this.checkUpdatePresenterProvider =
        DoubleCheck.provider(CheckUpdatePresenter_Factory.create(restApiProvider));

    this.sdkPresenterProvider = DoubleCheck.provider(SdkPresenter_Factory.create(restApiProvider));

    // Four providers in the order the MainActivity injector takes them: main view model, user view
    // model, update check, SDK presenter.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            mainViewModelProvider,
            userViewModelProvider,
            checkUpdatePresenterProvider,
            sdkPresenterProvider);

    this.mainFragmentMembersInjector = MainFragment_MembersInjector.create(mainViewModelProvider);

    // Only MyFragment uses this provider; DoubleCheck keeps one UserPresenter per component.
    this.userPresenterProvider =
        DoubleCheck.provider(
            UserPresenter_Factory.create(restApiProvider, provideUserDaoProvider));

    this.myFragmentMembersInjector = MyFragment_MembersInjector.create(userPresenterProvider);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainFragment fragment) {
    mainFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MyFragment fragment) {
    myFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AccountModule accountModule;

    private AppComponent appComponent;

    private Builder() {}

    public MainComponent build() {
      // AccountModule is checked before AppComponent; the first one unset throws
      // IllegalStateException naming its class, and nothing is built.
      if (accountModule == null) {
        throw new IllegalStateException(
            com.beltalio.di.module.AccountModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.beltalio.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    /**
     * Null is rejected with a NullPointerException when the part is set, so build() only sees null
     * for parts that were never set.
     */
    public Builder accountModule(AccountModule accountModule) {
      this.accountModule = Preconditions.checkNotNull(accountModule);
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
      // Looks up the AppComponent on every get(); a null result becomes a NullPointerException
      // carrying this message.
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
      return Preconditions.checkNotNull(
          appComponent.appDatabase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
