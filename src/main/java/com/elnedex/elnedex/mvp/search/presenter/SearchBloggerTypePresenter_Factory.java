/*
 * Supplies SearchBloggerTypePresenter objects. The held RetrofitHelper provider is read on each
 * get() through provideInstance, and create() is the static way to wrap a provider.
 */
package com.elnedex.elnedex.mvp.search.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchBloggerTypePresenter_Factory implements Factory<SearchBloggerTypePresenter> {
  /**
   * Nothing is resolved when this is stored. The helper is fetched only when a presenter is
   * requested.
   */
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public SearchBloggerTypePresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SearchBloggerTypePresenter get() {
    // Goes through the static provideInstance, so this path and direct static callers build
    // presenters the same way.
    return provideInstance(mRetrofitProvider);
  }

  public static SearchBloggerTypePresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchBloggerTypePresenter(mRetrofitProvider.get());
  }

  public static SearchBloggerTypePresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchBloggerTypePresenter_Factory(mRetrofitProvider);
  }

  /**
   * Skips the provider entirely. The caller must pass a ready RetrofitHelper.
   */
  public static SearchBloggerTypePresenter newSearchBloggerTypePresenter(RetrofitHelper retrofit) {
    return new SearchBloggerTypePresenter(retrofit);
  }
}
