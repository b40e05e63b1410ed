/*
 * Builds TrendDetailPresenter objects for Dagger. A RetrofitHelper provider is stored, and get
 * delegates to provideInstance, which pulls a helper and constructs a new presenter per call.
 * newTrendDetailPresenter takes a helper directly and bypasses the provider.
 */
package com.elnedex.elnedex.mvp.home.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrendDetailPresenter_Factory implements Factory<TrendDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public TrendDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public TrendDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static TrendDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The helper is resolved at build time rather than at factory creation, and no presenter is
    // cached, so each call returns a distinct object.
    return new TrendDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static TrendDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new TrendDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  public static TrendDetailPresenter newTrendDetailPresenter(RetrofitHelper mRetrofitHelper) {
    return new TrendDetailPresenter(mRetrofitHelper);
  }
}
