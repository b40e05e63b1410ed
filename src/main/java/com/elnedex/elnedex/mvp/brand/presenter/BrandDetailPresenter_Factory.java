/*
 * Creates BrandDetailPresenter objects for Dagger. The factory keeps a RetrofitHelper provider,
 * and get() delegates to provideInstance, which fetches a helper and hands it to the presenter
 * constructor.
 */
package com.elnedex.elnedex.mvp.brand.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandDetailPresenter_Factory implements Factory<BrandDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public BrandDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BrandDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Static, so it works without a factory instance, and each invocation yields a new presenter.
   */
  public static BrandDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static BrandDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Uses the given helper as is, with no provider involved.
   */
  public static BrandDetailPresenter newBrandDetailPresenter(RetrofitHelper mRetrofitHelper) {
    return new BrandDetailPresenter(mRetrofitHelper);
  }
}
