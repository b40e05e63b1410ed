/*
 * Fills a MarketDetailActivity's presenter under Dagger's MembersInjector contract. A
 * MarketDetailPresenter provider is held from construction; injectMembers pulls one presenter and
 * delegates the assignment to the base activity injector.
 */
package com.elnedex.elnedex.mvp.market.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.market.presenter.MarketDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketDetailActivity_MembersInjector implements MembersInjector<MarketDetailActivity> {
    private final Provider<MarketDetailPresenter> mPresenterProvider;

    public MarketDetailActivity_MembersInjector(Provider<MarketDetailPresenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<MarketDetailActivity> create(Provider<MarketDetailPresenter> mPresenterProvider) {
        return new MarketDetailActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(MarketDetailActivity instance) {
        // The activity must already be constructed; only its presenter member is set here.
        BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
