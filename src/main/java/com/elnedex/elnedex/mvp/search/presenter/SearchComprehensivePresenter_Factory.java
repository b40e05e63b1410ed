/*
 * Provides SearchComprehensivePresenter instances. get() delegates to provideInstance, which pulls
 * a RetrofitHelper from the stored provider each time, and create() and the constructor only
 * record that provider.
 */
package com.elnedex.elnedex.mvp.search.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchComprehensivePresenter_Factory implements Factory<SearchComprehensivePresenter> {
  /**
   * Only provideInstance dereferences this provider, and it does so on every call.
   */
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public SearchComprehensivePresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SearchComprehensivePresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  public static SearchComprehensivePresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    // Nothing is cached here, so two get() calls return two distinct presenters, even if they
    // share one helper.
    return new SearchComprehensivePresenter(mRetrofitProvider.get());
  }

  public static SearchComprehensivePresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchComprehensivePresenter_Factory(mRetrofitProvider);
  }

  public static SearchComprehensivePresenter newSearchComprehensivePresenter(RetrofitHelper retrofit) {
    // Builds a presenter directly from the given helper, with no provider involved.
    return new SearchComprehensivePresenter(retrofit);
  }
}
