/*
 * Root component built from a single AppModule. It turns each module method into a provider and
 * exposes the results through accessor methods; the other components in this package call
 * restApi() and appDatabase() on it. initialize assigns every provider once, and each one is
 * wrapped in DoubleCheck, so an accessor returns the same instance for the life of this component.
 * inject(App) fills the App's members using the same network view model provider that
 * networkViewModel() reads.
 */
package com.beltalio.di.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.beltalio.App;
import com.beltalio.App_MembersInjector;
import com.beltalio.di.module.AppModule;
import com.beltalio.di.module.AppModule_ProvideAppExecutorFactory;
import com.beltalio.di.module.AppModule_ProvideAppFactory;
import com.beltalio.di.module.AppModule_ProvideConcurrentExecutorFactory;
import com.beltalio.di.module.AppModule_ProvideContextFactory;
import com.beltalio.di.module.AppModule_ProvideDatabaseFactory;
import com.beltalio.di.module.AppModule_ProvideGsonFactory;
import com.beltalio.di.module.AppModule_ProvideNetWorkViewModelFactory;
import com.beltalio.di.module.AppModule_ProvideRestApiFactory;
import com.beltalio.di.module.AppModule_ProvideRestApiHelperFactory;
import com.beltalio.di.module.AppModule_SharePrefFactory;
import com.beltalio.di.module.AppModule_TlsProviderFactory;
import com.beltalio.executor.AppExecutor;
import com.beltalio.mvvm.model.AppDataBase;
import com.beltalio.mvvm.model.RestApi;
import com.beltalio.mvvm.model.RestApiHelper;
import com.beltalio.mvvm.viewmodel.NetWorkViewModel;
import com.beltalio.tls.TlsProvider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Backs appDatabase(). Because it is cached, the repeated lookups made by AccountComponent all
     * reach one database instance.
     */
    private Provider<AppDataBase> provideDatabaseProvider;

    /**
     * Has no accessor; it is read only by the AppExecutor factory.
     */
    private Provider<ExecutorService> provideConcurrentExecutorProvider;

    private Provider<AppExecutor> provideAppExecutorProvider;

    private Provider<Application> provideAppProvider;

    private Provider<Context> provideContextProvider;

    private Provider<NetWorkViewModel> provideNetWorkViewModelProvider;

    /**
     * Built from the same cached view model provider, so App and callers of networkViewModel() get
     * one shared instance.
     */
    private MembersInjector<App> appMembersInjector;

    private Provider<Gson> provideGsonProvider;

    /**
     * Like the Gson provider, it feeds the RestApiHelper factory, but unlike Gson it has no
     * accessor of its own.
     */
    private Provider<TlsProvider> tlsProvider;

    /**
     * Has no accessor; the RestApi factory is its only reader.
     */
    private Provider<RestApiHelper> provideRestApiHelperProvider;

    private Provider<RestApi> provideRestApiProvider;

    private Provider<SharedPreferences> sharePrefProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order follows dependencies. The network view model comes before the App injector,
     * and the concurrent executor before the app executor. Gson and the TlsProvider come before
     * the RestApiHelper, which comes before RestApi. Moving a line above its dependency captures a
     * null provider.
     */
    private void initialize(final Builder builder) {
        this.provideNetWorkViewModelProvider =
                DoubleCheck.provider(
                        AppModule_ProvideNetWorkViewModelFactory.create(builder.appModule));
        this.appMembersInjector = App_MembersInjector.create(provideNetWorkViewModelProvider);
        this.provideDatabaseProvider =
                DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(builder.appModule));
        this.provideConcurrentExecutorProvider =
                DoubleCheck.provider(AppModule_ProvideConcurrentExecutorFactory.create(builder.appModule));
        this.provideAppExecutorProvider =
                DoubleCheck.provider(
                        AppModule_ProvideAppExecutorFactory.create(
                                builder.appModule, provideConcurrentExecutorProvider));
        this.provideAppProvider =
                DoubleCheck.provider(AppModule_ProvideAppFactory.create(builder.appModule));
        this.provideContextProvider =
                DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
        this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(builder.appModule));
        this.tlsProvider = DoubleCheck.provider(AppModule_TlsProviderFactory.create(builder.appModule));
        // The helper is handed the cached Gson and TlsProvider providers, so it sees the same
        // instances that gson() exposes.
        this.provideRestApiHelperProvider =
                DoubleCheck.provider(
                        AppModule_ProvideRestApiHelperFactory.create(
                                builder.appModule, provideGsonProvider, tlsProvider));
        this.provideRestApiProvider =
                DoubleCheck.provider(
                        AppModule_ProvideRestApiFactory.create(builder.appModule, provideRestApiHelperProvider));
        // Depends on no other binding here, so its place in the sequence is free.
        this.sharePrefProvider =
                DoubleCheck.provider(AppModule_SharePrefFactory.create(builder.appModule));
    }

    /**
     * Usable only after build(), since the injector is assigned in initialize.
     */
    @Override
    public void inject(App app) {
        appMembersInjector.injectMembers(app);
    }

    /**
     * Every accessor delegates to a DoubleCheck provider: the first call runs the AppModule
     * method, and later calls return that stored result.
     */
    @Override
    public AppDataBase appDatabase() {
        return provideDatabaseProvider.get();
    }

    @Override
    public AppExecutor appExecutor() {
        return provideAppExecutorProvider.get();
    }

    @Override
    public Application app() {
        return provideAppProvider.get();
    }

    @Override
    public Context appContext() {
        return provideContextProvider.get();
    }

    @Override
    public NetWorkViewModel networkViewModel() {
        return provideNetWorkViewModelProvider.get();
    }

    @Override
    public Gson gson() {
        return provideGsonProvider.get();
    }

    /**
     * The first call may also create the RestApiHelper, Gson and TlsProvider it depends on. Those
     * are cached providers, so gson() and the helper share the same Gson.
     */
    @Override
    public RestApi restApi() {
        return provideRestApiProvider.get();
    }

    @Override
    public SharedPreferences sharePref() {
        return sharePrefProvider.get();
    }

    /**
     * Needs only an AppModule. The setter throws on null, and build() throws IllegalStateException
     * if the module was never set.
     */
    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
