/*
 * Creates IndexBrandDesignerPresenter instances for Dagger. create wraps a RetrofitHelper provider
 * in a factory, and its get() defers to provideInstance, which fetches a helper and calls the
 * presenter constructor, so nothing is cached between calls.
 */
package com.elnedex.elnedex.mvp.index.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexBrandDesignerPresenter_Factory implements Factory<IndexBrandDesignerPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public IndexBrandDesignerPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public IndexBrandDesignerPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static IndexBrandDesignerPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new IndexBrandDesignerPresenter(mRetrofitHelperProvider.get());
  }

  public static IndexBrandDesignerPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new IndexBrandDesignerPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Direct construction path for a helper already in hand. It never touches any provider, so it
   * also works outside a Dagger graph.
   */
  public static IndexBrandDesignerPresenter newIndexBrandDesignerPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new IndexBrandDesignerPresenter(mRetrofitHelper);
  }
}
