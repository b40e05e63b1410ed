/*
 * Produces SearchPicturePresenter instances from a RetrofitHelper provider. get() resolves the
 * helper and constructs a new presenter, and the two static methods let callers do the same with
 * or without a provider.
 */
package com.elnedex.elnedex.mvp.search.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPicturePresenter_Factory implements Factory<SearchPicturePresenter> {
  /**
   * This provider is dereferenced lazily inside provideInstance, never when the factory is made.
   */
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public SearchPicturePresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SearchPicturePresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  public static SearchPicturePresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    // The helper is fetched first and then passed straight to the presenter's constructor.
    return new SearchPicturePresenter(mRetrofitProvider.get());
  }

  public static SearchPicturePresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchPicturePresenter_Factory(mRetrofitProvider);
  }

  public static SearchPicturePresenter newSearchPicturePresenter(RetrofitHelper retrofit) {
    // For callers that already hold a RetrofitHelper, this skips provider lookup.
    return new SearchPicturePresenter(retrofit);
  }
}
