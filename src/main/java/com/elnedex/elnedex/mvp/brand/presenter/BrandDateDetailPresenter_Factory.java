/*
 * Creates BrandDateDetailPresenter objects for Dagger. A stored RetrofitHelper provider feeds the
 * static provideInstance, which get() calls to build each presenter from one fetched helper.
 */
package com.elnedex.elnedex.mvp.brand.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandDateDetailPresenter_Factory implements Factory<BrandDateDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public BrandDateDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BrandDateDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Every call builds a new presenter, and any sharing of presenters has to come from a scoped
   * wrapper around this factory.
   */
  public static BrandDateDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandDateDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static BrandDateDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BrandDateDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Constructs from a helper the caller already holds, bypassing any provider.
   */
  public static BrandDateDetailPresenter newBrandDateDetailPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new BrandDateDetailPresenter(mRetrofitHelper);
  }
}
