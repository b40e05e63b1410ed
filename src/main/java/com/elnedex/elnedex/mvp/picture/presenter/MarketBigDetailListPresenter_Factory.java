/*
 * Produces MarketBigDetailListPresenter instances by constructing each around a RetrofitHelper
 * read from the provider field. get simply forwards to provideInstance, and
 * newMarketBigDetailListPresenter builds one from a helper the caller already holds.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketBigDetailListPresenter_Factory implements Factory<MarketBigDetailListPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public MarketBigDetailListPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public MarketBigDetailListPresenter get() {  
    // No caching: each request gives a new presenter.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Reads the provider once per presenter, at call time.
   */
  public static MarketBigDetailListPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new MarketBigDetailListPresenter(mRetrofitHelperProvider.get());
  }

  /**
   * Creating the factory does not touch the provider; the first get does.
   */
  public static MarketBigDetailListPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new MarketBigDetailListPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Direct construction path that needs no provider.
   */
  public static MarketBigDetailListPresenter newMarketBigDetailListPresenter(RetrofitHelper retrofitHelper) {  
    return new MarketBigDetailListPresenter(retrofitHelper);
  }
}
