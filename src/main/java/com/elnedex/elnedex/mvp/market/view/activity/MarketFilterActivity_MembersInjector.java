/*
 * Gives a MarketFilterActivity its MarketFilterPresenter through Dagger. The stored provider
 * yields a presenter on each injectMembers call, and the base activity injector receives both the
 * activity and that presenter.
 */
package com.elnedex.elnedex.mvp.market.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.market.presenter.MarketFilterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketFilterActivity_MembersInjector implements MembersInjector<MarketFilterActivity> {
    private final Provider<MarketFilterPresenter> mPresenterProvider;

    public MarketFilterActivity_MembersInjector(Provider<MarketFilterPresenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<MarketFilterActivity> create(Provider<MarketFilterPresenter> mPresenterProvider) {
        return new MarketFilterActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(MarketFilterActivity instance) {
        // get runs again on every call; repeated injection may swap in a different presenter
        // depending on the provider.
        BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
