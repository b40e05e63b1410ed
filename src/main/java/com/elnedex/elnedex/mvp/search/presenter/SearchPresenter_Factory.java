/*
 * Creates SearchPresenter objects. On every get(), a RetrofitHelper is taken from the stored
 * provider and a new presenter is built from it, and create() wraps the provider in a factory.
 */
package com.elnedex.elnedex.mvp.search.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  /**
   * This is read only in provideInstance, which means once per presenter.
   */
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public SearchPresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SearchPresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  public static SearchPresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    // Any sharing of the helper across presenters is decided by the provider, not here.
    return new SearchPresenter(mRetrofitProvider.get());
  }

  public static SearchPresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchPresenter_Factory(mRetrofitProvider);
  }

  public static SearchPresenter newSearchPresenter(RetrofitHelper retrofit) {
    // Builds directly from an existing helper.
    return new SearchPresenter(retrofit);
  }
}
