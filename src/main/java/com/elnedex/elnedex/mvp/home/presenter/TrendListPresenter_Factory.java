/*
 * Creates TrendListPresenter objects for Dagger. get forwards to provideInstance, which asks the
 * stored RetrofitHelper provider for a helper and builds a new presenter every time.
 * newTrendListPresenter constructs one from a helper the caller already has.
 */
package com.elnedex.elnedex.mvp.home.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrendListPresenter_Factory implements Factory<TrendListPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public TrendListPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public TrendListPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static TrendListPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The helper is resolved lazily and a new presenter is built on each call. Any sharing must
    // come from a scope outside this factory.
    return new TrendListPresenter(mRetrofitHelperProvider.get());
  }

  public static TrendListPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new TrendListPresenter_Factory(mRetrofitHelperProvider);
  }

  public static TrendListPresenter newTrendListPresenter(RetrofitHelper mRetrofitHelper) {
    return new TrendListPresenter(mRetrofitHelper);
  }
}
