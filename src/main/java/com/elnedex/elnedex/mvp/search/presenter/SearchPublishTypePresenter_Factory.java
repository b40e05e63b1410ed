/*
 * Supplies SearchPublishTypePresenter instances. Each get() resolves a RetrofitHelper from the
 * held provider through provideInstance and returns a new presenter, while
 * newSearchPublishTypePresenter() accepts a helper already in hand.
 */
package com.elnedex.elnedex.mvp.search.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPublishTypePresenter_Factory implements Factory<SearchPublishTypePresenter> {
  /**
   * The provider is stored unevaluated, so no helper exists until the first get().
   */
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public SearchPublishTypePresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SearchPublishTypePresenter get() {
    // This matches calling provideInstance statically with the same provider, and the result is
    // never reused.
    return provideInstance(mRetrofitProvider);
  }

  public static SearchPublishTypePresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchPublishTypePresenter(mRetrofitProvider.get());
  }

  public static SearchPublishTypePresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchPublishTypePresenter_Factory(mRetrofitProvider);
  }

  public static SearchPublishTypePresenter newSearchPublishTypePresenter(RetrofitHelper retrofit) {
    // This path has no provider, so the caller owns resolving the RetrofitHelper.
    return new SearchPublishTypePresenter(retrofit);
  }
}
