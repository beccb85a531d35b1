/*
 * Supplies an EntertainPresenter to FictionWebViewActivity and HeadlineWebViewActivity. The
 * builder requires an AutoDisposeModule and an AppComponent. initialize feeds a RestApi lookup on
 * the parent and a cached lifecycle scope into the presenter factory. It wraps the presenter in
 * DoubleCheck, so both activity types injected by one component share a single presenter. The
 * inject methods only forward to the members injectors assembled there.
 */
package com.beltalio.di.component;

import com.beltalio.di.module.AccountModule;
import com.beltalio.di.module.AutoDisposeModule;
import com.beltalio.di.module.AutoDisposeModule_ProvideAutodisposeScopeFactory;
import com.beltalio.mvp.p.EntertainPresenter;
import com.beltalio.mvp.p.EntertainPresenter_Factory;
import com.beltalio.mvvm.model.RestApi;
import com.beltalio.ui.FictionWebViewActivity;
import com.beltalio.ui.FictionWebViewActivity_MembersInjector;
import com.beltalio.ui.HeadlineWebViewActivity;
import com.beltalio.ui.HeadlineWebViewActivity_MembersInjector;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEntertainComponent implements EntertainComponent {
    /**
     * Not cached here: each get() calls the parent's restApi(), whose own caching decides the
     * instance.
     */
    private Provider<RestApi> restApiProvider;

    /**
     * Cached, so the module's scope method runs at most once per component.
     */
    private Provider<AndroidLifecycleScopeProvider> provideAutodisposeScopeProvider;

    private Provider<EntertainPresenter> entertainPresenterProvider;

    private MembersInjector<FictionWebViewActivity> fictionWebViewActivityMembersInjector;

    private MembersInjector<HeadlineWebViewActivity> headlineWebViewActivityMembersInjector;

    private DaggerEntertainComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both inputs of the presenter factory must be assigned before it, and the presenter provider
     * before the two injectors; otherwise they would capture a null provider.
     */
    private void initialize(final Builder builder) {
        this.restApiProvider =
                new RestApiProvider(builder.appComponent);
        this.provideAutodisposeScopeProvider =
                DoubleCheck.provider(
                        AutoDisposeModule_ProvideAutodisposeScopeFactory.create(
                                builder.autoDisposeModule));
        this.entertainPresenterProvider =
                DoubleCheck.provider(
                        EntertainPresenter_Factory.create(restApiProvider, provideAutodisposeScopeProvider));
        this.fictionWebViewActivityMembersInjector =
                FictionWebViewActivity_MembersInjector.create(entertainPresenterProvider);
        this.headlineWebViewActivityMembersInjector =
                HeadlineWebViewActivity_MembersInjector.create(entertainPresenterProvider);
    }

    @Override
    public void inject(FictionWebViewActivity fictionWebViewActivity) {
        fictionWebViewActivityMembersInjector.injectMembers(fictionWebViewActivity);
    }

    @Override
    public void inject(HeadlineWebViewActivity headlineWebViewActivity) {
        headlineWebViewActivityMembersInjector.injectMembers(headlineWebViewActivity);
    }

    /**
     * Bridges the parent's restApi() into a Provider. A null return becomes a NullPointerException
     * with the quoted message rather than being injected.
     */
    private static class RestApiProvider implements Provider<RestApi> {
        private final AppComponent appComponent;

        RestApiProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RestApi get() {
            return Preconditions.checkNotNull(
                    appComponent.restApi(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class Builder {
        private AutoDisposeModule autoDisposeModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Checks AutoDisposeModule before AppComponent, so when both are missing the exception
         * names the module.
         */
        public EntertainComponent build() {
            if (autoDisposeModule == null) {
                throw new IllegalStateException(
                        AutoDisposeModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerEntertainComponent(this);
        }

        /**
         * Accepts an AccountModule so existing call chains still compile. The argument is checked
         * for null and then dropped, because build() and initialize never read one.
         */
        @Deprecated
        public Builder accountModule(AccountModule accountModule) {
            Preconditions.checkNotNull(accountModule);
            return this;
        }

        public Builder autoDisposeModule(AutoDisposeModule autoDisposeModule) {
            this.autoDisposeModule = Preconditions.checkNotNull(autoDisposeModule);
            return this;
        }


        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
