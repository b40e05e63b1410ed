/*
 * Constructs MarketListPresenter instances for Dagger around a RetrofitHelper. The factory keeps a
 * helper provider; get hands it to provideInstance, which reads one helper and returns a newly
 * built presenter, so no presenter is reused between calls.
 */
package com.elnedex.elnedex.mvp.market.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketListPresenter_Factory implements Factory<MarketListPresenter> {
    private final Provider<RetrofitHelper> mRetrofitHelperProvider;

    public MarketListPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        this.mRetrofitHelperProvider = mRetrofitHelperProvider;
    }

    @Override
    public MarketListPresenter get() {
        return provideInstance(mRetrofitHelperProvider);
    }

    public static MarketListPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        // The RetrofitHelper comes from the provider at call time, so its lifetime follows the
        // provider's binding.
        return new MarketListPresenter(mRetrofitHelperProvider.get());
    }

    public static MarketListPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        return new MarketListPresenter_Factory(mRetrofitHelperProvider);
    }

    /**
     * Builds a presenter from a given helper, for callers that already have one.
     */
    public static MarketListPresenter newMarketListPresenter(RetrofitHelper mRetrofitHelper) {
        return new MarketListPresenter(mRetrofitHelper);
    }
}
