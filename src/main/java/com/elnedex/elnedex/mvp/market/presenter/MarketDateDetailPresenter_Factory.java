/*
 * Builds MarketDateDetailPresenter objects for Dagger from a RetrofitHelper provider. get routes
 * through provideInstance, which asks the provider for a helper and calls the presenter
 * constructor, so each get creates a new presenter. create wraps a provider in a factory, and
 * newMarketDateDetailPresenter builds one from a helper already in hand.
 */
package com.elnedex.elnedex.mvp.market.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketDateDetailPresenter_Factory implements Factory<MarketDateDetailPresenter> {
    private final Provider<RetrofitHelper> mRetrofitHelperProvider;

    public MarketDateDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        this.mRetrofitHelperProvider = mRetrofitHelperProvider;
    }

    @Override
    public MarketDateDetailPresenter get() {
        return provideInstance(mRetrofitHelperProvider);
    }

    public static MarketDateDetailPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        // The helper is fetched per call, so two presenters share a RetrofitHelper only if the
        // provider returns the same one.
        return new MarketDateDetailPresenter(mRetrofitHelperProvider.get());
    }

    public static MarketDateDetailPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        return new MarketDateDetailPresenter_Factory(mRetrofitHelperProvider);
    }

    /**
     * Bypasses any provider; the caller picks the RetrofitHelper.
     */
    public static MarketDateDetailPresenter newMarketDateDetailPresenter(RetrofitHelper mRetrofitHelper) {
        return new MarketDateDetailPresenter(mRetrofitHelper);
    }
}
