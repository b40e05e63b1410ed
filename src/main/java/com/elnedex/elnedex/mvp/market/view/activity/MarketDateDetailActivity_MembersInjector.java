/*
 * Injects a MarketDateDetailPresenter into a MarketDateDetailActivity for Dagger. The injector
 * stores a presenter provider, and each injectMembers call takes a presenter from it and passes it
 * with the activity to the base activity injector, which places it on the instance.
 */
package com.elnedex.elnedex.mvp.market.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.market.presenter.MarketDateDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketDateDetailActivity_MembersInjector implements MembersInjector<MarketDateDetailActivity> {
    private final Provider<MarketDateDetailPresenter> mPresenterProvider;

    public MarketDateDetailActivity_MembersInjector(Provider<MarketDateDetailPresenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<MarketDateDetailActivity> create(Provider<MarketDateDetailPresenter> mPresenterProvider) {
        return new MarketDateDetailActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(MarketDateDetailActivity instance) {
        // The provider is consulted per injection, so the presenter is chosen at this moment
        // rather than when the injector was built.
        BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
