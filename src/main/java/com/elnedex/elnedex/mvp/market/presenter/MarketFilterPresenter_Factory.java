/*
 * Produces MarketFilterPresenter objects for Dagger, each constructed around a RetrofitHelper. The
 * factory holds a helper provider; get calls provideInstance, which takes a helper from that
 * provider and constructs a new presenter every time.
 */
package com.elnedex.elnedex.mvp.market.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketFilterPresenter_Factory implements Factory<MarketFilterPresenter> {
    private final Provider<RetrofitHelper> mRetrofitHelperProvider;

    public MarketFilterPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        this.mRetrofitHelperProvider = mRetrofitHelperProvider;
    }

    @Override
    public MarketFilterPresenter get() {
        return provideInstance(mRetrofitHelperProvider);
    }

    /**
     * Static, so a caller holding only a provider can build a presenter without creating the
     * factory.
     */
    public static MarketFilterPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        return new MarketFilterPresenter(mRetrofitHelperProvider.get());
    }

    public static MarketFilterPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        return new MarketFilterPresenter_Factory(mRetrofitHelperProvider);
    }

    /**
     * Takes an already obtained RetrofitHelper and wraps it in a presenter, skipping the provider.
     */
    public static MarketFilterPresenter newMarketFilterPresenter(RetrofitHelper mRetrofitHelper) {
        return new MarketFilterPresenter(mRetrofitHelper);
    }
}
