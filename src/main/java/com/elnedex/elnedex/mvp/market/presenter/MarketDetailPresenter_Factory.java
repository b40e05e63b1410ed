/*
 * Creates MarketDetailPresenter instances from a stored RetrofitHelper provider. get delegates to
 * the static provideInstance, which pulls a helper and calls new, so every get yields a separate
 * presenter. create builds the factory from a provider, while newMarketDetailPresenter takes a
 * ready helper directly.
 */
package com.elnedex.elnedex.mvp.market.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketDetailPresenter_Factory implements Factory<MarketDetailPresenter> {
    private final Provider<RetrofitHelper> mRetrofitHelperProvider;

    public MarketDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        this.mRetrofitHelperProvider = mRetrofitHelperProvider;
    }

    @Override
    public MarketDetailPresenter get() {
        return provideInstance(mRetrofitHelperProvider);
    }

    public static MarketDetailPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        // The RetrofitHelper is requested from the provider on each call, not once at factory
        // construction.
        return new MarketDetailPresenter(mRetrofitHelperProvider.get());
    }

    public static MarketDetailPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
        return new MarketDetailPresenter_Factory(mRetrofitHelperProvider);
    }

    /**
     * No provider is involved here; the given helper is passed straight to the constructor.
     */
    public static MarketDetailPresenter newMarketDetailPresenter(RetrofitHelper mRetrofitHelper) {
        return new MarketDetailPresenter(mRetrofitHelper);
    }
}
