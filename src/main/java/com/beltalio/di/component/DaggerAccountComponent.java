/*
 * Fills the injected members of five screen classes (AliWithdrawFragment, WithdrawActivity,
 * DiamondFragment, EnergyFragment, FriendFragment) from providers wired together once, when the
 * component is built. Callers go through builder(), supply an AccountModule and an AppComponent,
 * and call build(), which rejects either one being absent before the constructor runs initialize.
 * RestApi and AppDataBase are fetched from the parent AppComponent on every request.
 * WithDrawPresenter and UserPresenter are each created once per component and shared by every
 * object injected through it. Each inject method hands its target to the members injector built
 * for that type.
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
import com.beltalio.ui.main.FriendFragment;
import com.beltalio.ui.main.FriendFragment_MembersInjector;
import com.beltalio.ui.my.WithdrawActivity;
import com.beltalio.ui.my.WithdrawActivity_MembersInjector;
import com.beltalio.ui.my.record.DiamondFragment;
import com.beltalio.ui.my.record.DiamondFragment_MembersInjector;
import com.beltalio.ui.my.record.EnergyFragment;
import com.beltalio.ui.my.record.EnergyFragment_MembersInjector;
import com.beltalio.ui.my.withdraw.AliWithdrawFragment;
import com.beltalio.ui.my.withdraw.AliWithdrawFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAccountComponent implements AccountComponent {
    /**
     * Not cached here: each get() calls the parent's restApi(), so which instance is returned is
     * decided by the parent.
     */
    private Provider<RestApi> restApiProvider;

    private Provider<WithDrawPresenter> withDrawPresenterProvider;

    private Provider<AppDataBase> appDatabaseProvider;

    /**
     * Not wrapped in DoubleCheck, so each get() asks the AccountModule for a UserDao again,
     * reading the database from the parent each time.
     */
    private Provider<UserDao> provideUserDaoProvider;

    /**
     * Cached by DoubleCheck, so every screen injected through one component, all five types
     * included, receives the same UserPresenter.
     */
    private Provider<UserPresenter> userPresenterProvider;

    private MembersInjector<AliWithdrawFragment> aliWithdrawFragmentMembersInjector;

    private MembersInjector<WithdrawActivity> withdrawActivityMembersInjector;

    private MembersInjector<DiamondFragment> diamondFragmentMembersInjector;

    private MembersInjector<EnergyFragment> energyFragmentMembersInjector;

    private MembersInjector<FriendFragment> friendFragmentMembersInjector;

    private DaggerAccountComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters because each factory captures the provider fields already assigned.
     * restApiProvider must precede both presenters, and appDatabaseProvider must precede the
     * UserDao factory. The presenters must precede the injectors, or a null provider would be
     * handed on.
     */
    private void initialize(final Builder builder) {
        this.restApiProvider =
                new RestApiProvider(builder.appComponent);
        // DoubleCheck makes the first get() create the presenter; every later get() returns that
        // same instance.
        this.withDrawPresenterProvider =
                DoubleCheck.provider(
                        WithDrawPresenter_Factory.create(restApiProvider));
        this.appDatabaseProvider =
                new AppDatabaseProvider(builder.appComponent);
        this.provideUserDaoProvider =
                AccountModule_ProvideUserDaoFactory.create(
                        builder.accountModule, appDatabaseProvider);
        this.userPresenterProvider =
                DoubleCheck.provider(
                        UserPresenter_Factory.create(restApiProvider, provideUserDaoProvider));
        this.aliWithdrawFragmentMembersInjector =
                AliWithdrawFragment_MembersInjector.create(
                        withDrawPresenterProvider, userPresenterProvider);
        // WithdrawActivity is the only target that also receives the uncached UserDao provider,
        // alongside the shared UserPresenter.
        this.withdrawActivityMembersInjector =
                WithdrawActivity_MembersInjector.create(provideUserDaoProvider, userPresenterProvider);
        this.diamondFragmentMembersInjector =
                DiamondFragment_MembersInjector.create(userPresenterProvider);
        this.energyFragmentMembersInjector =
                EnergyFragment_MembersInjector.create(userPresenterProvider);
        this.friendFragmentMembersInjector =
                FriendFragment_MembersInjector.create(userPresenterProvider);
    }

    @Override
    public void inject(AliWithdrawFragment aliWithdrawFragment) {
        aliWithdrawFragmentMembersInjector.injectMembers(aliWithdrawFragment);
    }

    @Override
    public void inject(WithdrawActivity withdrawActivity) {
        withdrawActivityMembersInjector.injectMembers(withdrawActivity);
    }

    @Override
    public void inject(DiamondFragment diamondFragment) {
        diamondFragmentMembersInjector.injectMembers(diamondFragment);
    }

    @Override
    public void inject(EnergyFragment energyFragment) {
        energyFragmentMembersInjector.injectMembers(energyFragment);
    }

    @Override
    public void inject(FriendFragment friendFragment) {
        friendFragmentMembersInjector.injectMembers(friendFragment);
    }

    /**
     * Adapts the parent's appDatabase() method into a Provider. A null result becomes a
     * NullPointerException with the quoted message instead of being injected.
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

    /**
     * Collects the two required inputs. Each setter rejects null at once, and build() reports the
     * first input still unset, checking AccountModule before AppComponent.
     */
    public static final class Builder {
        private AccountModule accountModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public AccountComponent build() {
            if (accountModule == null) {
                throw new IllegalStateException(AccountModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAccountComponent(this);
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
}
