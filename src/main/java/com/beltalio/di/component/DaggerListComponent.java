/*
 * Supplies a RewardPresenter to RewardListActivity. The builder requires an AutoDisposeModule and
 * an AppComponent. initialize combines a RestApi looked up on the parent with a lifecycle scope
 * cached from the module, and passes the result to the activity's members injector. inject only
 * forwards to that injector.
 */
package com.beltalio.di.component;

import com.beltalio.di.module.AccountModule;
import com.beltalio.di.module.AutoDisposeModule;
import com.beltalio.di.module.AutoDisposeModule_ProvideAutodisposeScopeFactory;
import com.beltalio.mvp.p.RewardPresenter;
import com.beltalio.mvp.p.RewardPresenter_Factory;
import com.beltalio.mvvm.model.RestApi;
import com.beltalio.ui.my.RewardListActivity;
import com.beltalio.ui.my.RewardListActivity_MembersInjector;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component for RewardListActivity. One RewardPresenter is cached per instance of this class.
 */
public final class DaggerListComponent implements ListComponent {
    private Provider<RestApi> restApiProvider;

    /**
     * Cached by DoubleCheck, so the module's scope method runs at most once per component.
     */
    private Provider<AndroidLifecycleScopeProvider> provideAutodisposeScopeProvider;

    private Provider<RewardPresenter> rewardPresenterProvider;

    private MembersInjector<RewardListActivity> rewardListActivityMembersInjector;

    private DaggerListComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * restApiProvider and the scope provider must exist before the presenter factory captures
     * them, and the presenter provider before the injector.
     */
    private void initialize(final Builder builder) {
        this.restApiProvider =
                new RestApiProvider(builder.appComponent);
        this.provideAutodisposeScopeProvider =
                DoubleCheck.provider(
                        AutoDisposeModule_ProvideAutodisposeScopeFactory.create(
                                builder.autoDisposeModule));
        this.rewardPresenterProvider =
                DoubleCheck.provider(
                        RewardPresenter_Factory.create(restApiProvider, provideAutodisposeScopeProvider));
        this.rewardListActivityMembersInjector =
                RewardListActivity_MembersInjector.create(rewardPresenterProvider);
    }

    @Override
    public void inject(RewardListActivity rewardListActivity) {
        rewardListActivityMembersInjector.injectMembers(rewardListActivity);
    }

    /**
     * Asks the parent for its RestApi on each get(). A null result becomes a NullPointerException
     * with the quoted message.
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
         * Checks AutoDisposeModule before AppComponent, so with both missing the exception names
         * the module.
         */
        public ListComponent build() {
            if (autoDisposeModule == null) {
                throw new IllegalStateException(
                        AutoDisposeModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerListComponent(this);
        }

        /**
         * Validates that the argument is non-null and then drops it; build() and initialize never
         * read an AccountModule.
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
