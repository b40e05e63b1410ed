/*
 * Creates BrandPublishDetailPresenter objects for Dagger. The factory keeps a RetrofitHelper
 * provider, and get() delegates to the static provideInstance, which obtains a helper and passes
 * it to the presenter constructor.
 */
package com.elnedex.elnedex.mvp.brand.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandPublishDetailPresenter_Factory implements Factory<BrandPublishDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public BrandPublishDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BrandPublishDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * A new presenter results from each call, and any reuse must come from a scope applied around
   * this factory.
   */
  public static BrandPublishDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandPublishDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static BrandPublishDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandPublishDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Takes the RetrofitHelper itself rather than a provider, so construction needs no lookup.
   */
  public static BrandPublishDetailPresenter newBrandPublishDetailPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new BrandPublishDetailPresenter(mRetrofitHelper);
  }
}
