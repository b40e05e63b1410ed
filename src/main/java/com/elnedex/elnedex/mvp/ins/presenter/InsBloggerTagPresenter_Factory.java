/*
 * Supplies InsBloggerTagPresenter instances backed by a RetrofitHelper: get routes through
 * provideInstance, which reads the stored provider, and newInsBloggerTagPresenter accepts a helper
 * the caller already holds.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsBloggerTagPresenter_Factory implements Factory<InsBloggerTagPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public InsBloggerTagPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public InsBloggerTagPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static InsBloggerTagPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // No instance is kept, so consecutive get calls return different presenters, though they may
    // receive the same helper if the provider hands one back.
    return new InsBloggerTagPresenter(mRetrofitHelperProvider.get());
  }

  public static InsBloggerTagPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new InsBloggerTagPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Bypasses the provider for callers with a helper at hand.
   */
  public static InsBloggerTagPresenter newInsBloggerTagPresenter(RetrofitHelper mRetrofitHelper) {
    return new InsBloggerTagPresenter(mRetrofitHelper);
  }
}
