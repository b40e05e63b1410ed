/*
 * Creates BrandBestDetailPresenter objects for Dagger. The factory stores a RetrofitHelper
 * provider, and get() routes through the static provideInstance, which obtains a helper and passes
 * it to the presenter constructor.
 */
package com.elnedex.elnedex.mvp.brand.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandBestDetailPresenter_Factory implements Factory<BrandBestDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public BrandBestDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BrandBestDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Each call asks the provider for a helper and constructs a new presenter, so get() never caches
   * a presenter itself.
   */
  public static BrandBestDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandBestDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static BrandBestDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandBestDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Takes an existing RetrofitHelper directly, so no provider lookup happens.
   */
  public static BrandBestDetailPresenter newBrandBestDetailPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new BrandBestDetailPresenter(mRetrofitHelper);
  }
}
