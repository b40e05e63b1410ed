/*
 * Hands out SearchFilterPresenter objects wired to a RetrofitHelper. The helper comes from the
 * stored provider on each get(), or from the caller through newSearchFilterPresenter().
 */
package com.elnedex.elnedex.mvp.search.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchFilterPresenter_Factory implements Factory<SearchFilterPresenter> {
  /**
   * The provider is kept rather than its value, so each presenter gets whatever the provider
   * returns at build time.
   */
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public SearchFilterPresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SearchFilterPresenter get() {
    // The presenter is always new, because neither this method nor provideInstance holds a result.
    return provideInstance(mRetrofitProvider);
  }

  public static SearchFilterPresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchFilterPresenter(mRetrofitProvider.get());
  }

  public static SearchFilterPresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchFilterPresenter_Factory(mRetrofitProvider);
  }

  public static SearchFilterPresenter newSearchFilterPresenter(RetrofitHelper retrofit) {
    return new SearchFilterPresenter(retrofit);
  }
}
