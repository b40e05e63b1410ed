/*
 * Creates SearchBrandTypePresenter objects from a RetrofitHelper provider. Each get() produces a
 * fresh presenter, and newSearchBrandTypePresenter() builds one from a helper the caller already
 * holds.
 */
package com.elnedex.elnedex.mvp.search.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchBrandTypePresenter_Factory implements Factory<SearchBrandTypePresenter> {
  /**
   * This field is read once per get(), so any reuse of the helper depends entirely on the provider
   * passed in.
   */
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public SearchBrandTypePresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SearchBrandTypePresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  public static SearchBrandTypePresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    // The provider is queried here rather than in the constructor, which keeps factory creation
    // free of helper lookups.
    return new SearchBrandTypePresenter(mRetrofitProvider.get());
  }

  public static SearchBrandTypePresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchBrandTypePresenter_Factory(mRetrofitProvider);
  }

  public static SearchBrandTypePresenter newSearchBrandTypePresenter(RetrofitHelper retrofit) {
    return new SearchBrandTypePresenter(retrofit);
  }
}
