/*
 * Produces TrendListDetailPresenter instances for Dagger. The factory keeps a RetrofitHelper
 * provider; get delegates to provideInstance, which fetches a helper and constructs a fresh
 * presenter on every call. newTrendListDetailPresenter builds one from a helper passed in
 * directly.
 */
package com.elnedex.elnedex.mvp.home.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrendListDetailPresenter_Factory implements Factory<TrendListDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public TrendListDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public TrendListDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static TrendListDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // One provider lookup per build, deferred until now. Calling get twice makes two separate
    // presenters, and this class keeps no reference to either.
    return new TrendListDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static TrendListDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new TrendListDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  public static TrendListDetailPresenter newTrendListDetailPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new TrendListDetailPresenter(mRetrofitHelper);
  }
}
