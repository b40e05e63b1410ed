/*
 * Creates BrandPresenter objects for Dagger. get() hands the stored RetrofitHelper provider to
 * provideInstance, which fetches a helper and passes it to the presenter constructor.
 */
package com.elnedex.elnedex.mvp.brand.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandPresenter_Factory implements Factory<BrandPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public BrandPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BrandPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Every call creates a separate presenter, and no caching happens in this factory.
   */
  public static BrandPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandPresenter(mRetrofitHelperProvider.get());
  }

  public static BrandPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Wraps an existing helper directly, with no provider lookup.
   */
  public static BrandPresenter newBrandPresenter(RetrofitHelper mRetrofitHelper) {
    return new BrandPresenter(mRetrofitHelper);
  }
}
