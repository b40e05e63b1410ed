/*
 * Produces IndexBrandPresenter objects for Dagger. The factory holds a RetrofitHelper provider,
 * and each get() passes it to provideInstance, which asks for a helper and builds a fresh
 * presenter with it.
 */
package com.elnedex.elnedex.mvp.index.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexBrandPresenter_Factory implements Factory<IndexBrandPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public IndexBrandPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public IndexBrandPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static IndexBrandPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The helper is fetched before construction, so a provider failure stops creation. A
    // successful result is never null, because it is a new object.
    return new IndexBrandPresenter(mRetrofitHelperProvider.get());
  }

  public static IndexBrandPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new IndexBrandPresenter_Factory(mRetrofitHelperProvider);
  }

  public static IndexBrandPresenter newIndexBrandPresenter(RetrofitHelper mRetrofitHelper) {
    return new IndexBrandPresenter(mRetrofitHelper);
  }
}
