/*
 * Supplies a RankPresenter to RankActivity. The presenter is built from three inputs: a RestApi
 * looked up on the parent AppComponent, a cached lifecycle scope from AutoDisposeModule, and a
 * Boolean from GameModule. The builder requires all three sources and refuses to build otherwise.
 * initialize wires them once, and DoubleCheck keeps a single presenter per component for every
 * RankActivity it injects.
 */
package com.beltalio.di.component;

import com.beltalio.di.module.AccountModule;
import com.beltalio.di.module.AutoDisposeModule;
import com.beltalio.di.module.AutoDisposeModule_ProvideAutodisposeScopeFactory;
import com.beltalio.di.module.GameModule;
import com.beltalio.di.module.GameModule_ProvideDayFactory;
import com.beltalio.mvp.p.RankPresenter;
import com.beltalio.mvp.p.RankPresenter_Factory;
import com.beltalio.mvvm.model.RestApi;
import com.beltalio.ui.guessboard.RankActivity;
import com.beltalio.ui.guessboard.RankActivity_MembersInjector;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerGameBaseComponent implements GameBaseComponent {
    /**
     * Delegates each get() to the parent's restApi(); nothing is stored here.
     */
    private Provider<RestApi> restApiProvider;

    private Provider<AndroidLifecycleScopeProvider> provideAutodisposeScopeProvider;

    /**
     * A plain factory, not DoubleCheck, so the GameModule's day method is called again on every
     * get().
     */
    private Provider<Boolean> provideDayProvider;

    private Provider<RankPresenter> rankPresenterProvider;

    private MembersInjector<RankActivity> rankActivityMembersInjector;

    private DaggerGameBaseComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The three presenter inputs must be assigned before the presenter provider, and that before
     * the activity injector, or a null provider would be captured.
     */
    private void initialize(final Builder builder) {
        this.restApiProvider =
                new RestApiProvider(builder.appComponent);
        this.provideAutodisposeScopeProvider =
                DoubleCheck.provider(
                        AutoDisposeModule_ProvideAutodisposeScopeFactory.create(
                                builder.autoDisposeModule));
        this.provideDayProvider = GameModule_ProvideDayFactory.create(builder.gameModule);
        this.rankPresenterProvider =
                DoubleCheck.provider(
                        RankPresenter_Factory.create(
                                restApiProvider, provideAutodisposeScopeProvider, provideDayProvider));
        this.rankActivityMembersInjector = RankActivity_MembersInjector.create(rankPresenterProvider);
    }

    @Override
    public void inject(RankActivity rankActivity) {
        rankActivityMembersInjector.injectMembers(rankActivity);
    }

    /**
     * Turns a null from the parent's restApi() into a NullPointerException carrying the quoted
     * message.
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
        private GameModule gameModule;
        private AppComponent appComponent;
        private AutoDisposeModule autoDisposeModule;

        private Builder() {
        }

        /**
         * Checks the inputs in a fixed order: AutoDisposeModule, then GameModule, then
         * AppComponent. With several missing, the message names the first in that order.
         */
        public GameBaseComponent build() {
            if (autoDisposeModule == null) {
                throw new IllegalStateException(
                        AutoDisposeModule.class.getCanonicalName() + " must be set");
            }
            if (gameModule == null) {
                throw new IllegalStateException(GameModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerGameBaseComponent(this);
        }

        /**
         * Checks the argument for null and then discards it; nothing in this component reads an
         * AccountModule.
         */
        @Deprecated
        public Builder accountModule(AccountModule accountModule) {
            Preconditions.checkNotNull(accountModule);
            return this;
        }

        public Builder gameModule(GameModule gameModule) {
            this.gameModule = Preconditions.checkNotNull(gameModule);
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
