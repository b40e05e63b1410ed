/*
 * Creates BrandInsDetailPresenter objects for Dagger. A RetrofitHelper provider stored at
 * construction is passed by get() to provideInstance, which obtains one helper and builds the
 * presenter from it.
 */
package com.elnedex.elnedex.mvp.brand.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandInsDetailPresenter_Factory implements Factory<BrandInsDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public BrandInsDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BrandInsDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Returns a new presenter on every call, and whether the helper is shared depends on the
   * provider.
   */
  public static BrandInsDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandInsDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static BrandInsDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandInsDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Builds from a caller-supplied helper, skipping the provider.
   */
  public static BrandInsDetailPresenter newBrandInsDetailPresenter(RetrofitHelper mRetrofitHelper) {
    return new BrandInsDetailPresenter(mRetrofitHelper);
  }
}
