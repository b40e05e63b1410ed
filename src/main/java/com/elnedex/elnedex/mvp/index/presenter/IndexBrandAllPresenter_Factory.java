/*
 * Builds IndexBrandAllPresenter objects for Dagger from a RetrofitHelper provider. get() routes
 * through provideInstance, which requests a helper and constructs a new presenter on every call.
 * newIndexBrandAllPresenter skips the provider for callers that already hold a helper.
 */
package com.elnedex.elnedex.mvp.index.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexBrandAllPresenter_Factory implements Factory<IndexBrandAllPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public IndexBrandAllPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public IndexBrandAllPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Static, so it works with any provider. Two calls produce two distinct presenter objects.
   */
  public static IndexBrandAllPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new IndexBrandAllPresenter(mRetrofitHelperProvider.get());
  }

  public static IndexBrandAllPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new IndexBrandAllPresenter_Factory(mRetrofitHelperProvider);
  }

  public static IndexBrandAllPresenter newIndexBrandAllPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new IndexBrandAllPresenter(mRetrofitHelper);
  }
}
