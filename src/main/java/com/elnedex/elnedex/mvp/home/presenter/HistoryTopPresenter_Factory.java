/*
 * Builds HistoryTopPresenter objects for Dagger from a RetrofitHelper provider. get delegates to
 * provideInstance, which constructs a new presenter on every call. newHistoryTopPresenter skips
 * the provider and is meant for callers that already hold a helper.
 */
package com.elnedex.elnedex.mvp.home.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryTopPresenter_Factory implements Factory<HistoryTopPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public HistoryTopPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public HistoryTopPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static HistoryTopPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The helper is resolved only when a presenter is built, not when the factory is created, so
    // each presenter gets what the provider returns at that moment.
    return new HistoryTopPresenter(mRetrofitHelperProvider.get());
  }

  public static HistoryTopPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new HistoryTopPresenter_Factory(mRetrofitHelperProvider);
  }

  public static HistoryTopPresenter newHistoryTopPresenter(RetrofitHelper mRetrofitHelper) {
    return new HistoryTopPresenter(mRetrofitHelper);
  }
}
