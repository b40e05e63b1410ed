/*
 * Builds SearchTopicPresenter objects for injection. get() pulls a RetrofitHelper from the stored
 * provider and constructs a new presenter, and create() and newSearchTopicPresenter() are static
 * entry points with and without a provider.
 */
package com.elnedex.elnedex.mvp.search.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchTopicPresenter_Factory implements Factory<SearchTopicPresenter> {
  /**
   * This is queried once for each presenter built, inside provideInstance.
   */
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public SearchTopicPresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SearchTopicPresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  public static SearchTopicPresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    // Each call yields a distinct presenter, because no instance is retained between calls.
    return new SearchTopicPresenter(mRetrofitProvider.get());
  }

  public static SearchTopicPresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchTopicPresenter_Factory(mRetrofitProvider);
  }

  public static SearchTopicPresenter newSearchTopicPresenter(RetrofitHelper retrofit) {
    return new SearchTopicPresenter(retrofit);
  }
}
