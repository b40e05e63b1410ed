/*
 * Creates BrandHotOrderDetailPresenter objects for Dagger. The factory holds a RetrofitHelper
 * provider, and get() calls the static provideInstance, which fetches a helper and passes it to
 * the presenter constructor.
 */
package com.elnedex.elnedex.mvp.brand.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandHotOrderDetailPresenter_Factory implements Factory<BrandHotOrderDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public BrandHotOrderDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BrandHotOrderDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Each call constructs a new presenter, so scoping, if wanted, must wrap this factory.
   */
  public static BrandHotOrderDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandHotOrderDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static BrandHotOrderDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandHotOrderDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Accepts a ready RetrofitHelper instead of a provider, so nothing is looked up.
   */
  public static BrandHotOrderDetailPresenter newBrandHotOrderDetailPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new BrandHotOrderDetailPresenter(mRetrofitHelper);
  }
}
