/*
 * Supplies a MarketListActivity with a MarketListPresenter for Dagger. The injector keeps the
 * provider passed to the constructor or create, and injectMembers fetches a presenter and hands it
 * to the base activity injector.
 */
package com.elnedex.elnedex.mvp.market.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.market.presenter.MarketListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketListActivity_MembersInjector implements MembersInjector<MarketListActivity> {
    private final Provider<MarketListPresenter> mPresenterProvider;

    public MarketListActivity_MembersInjector(Provider<MarketListPresenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<MarketListActivity> create(Provider<MarketListPresenter> mPresenterProvider) {
        return new MarketListActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(MarketListActivity instance) {
        // A fresh get call per injection means no presenter is cached inside this injector.
        BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
