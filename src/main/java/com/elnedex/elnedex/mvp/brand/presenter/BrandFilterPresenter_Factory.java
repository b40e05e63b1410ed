/*
 * Creates BrandFilterPresenter objects for Dagger. get() forwards the stored RetrofitHelper
 * provider to provideInstance, which pulls one helper and constructs the presenter with it.
 */
package com.elnedex.elnedex.mvp.brand.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandFilterPresenter_Factory implements Factory<BrandFilterPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public BrandFilterPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BrandFilterPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Produces a distinct presenter per call, and the provider's binding decides whether the helper
   * is shared.
   */
  public static BrandFilterPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandFilterPresenter(mRetrofitHelperProvider.get());
  }

  public static BrandFilterPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandFilterPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Builds directly from a supplied helper rather than from a provider.
   */
  public static BrandFilterPresenter newBrandFilterPresenter(RetrofitHelper mRetrofitHelper) {
    return new BrandFilterPresenter(mRetrofitHelper);
  }
}
