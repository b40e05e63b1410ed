/*
 * Creates SearchPictureResultPresenter objects for Dagger, keeping one RetrofitHelper provider.
 * get() hands it to the static provideInstance, and the static newSearchPictureResultPresenter
 * builds the same presenter from a helper the caller already holds.
 */
package com.elnedex.elnedex.mvp.photo.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPictureResultPresenter_Factory implements Factory<SearchPictureResultPresenter> {
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public SearchPictureResultPresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SearchPictureResultPresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  public static SearchPictureResultPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitProvider) {
    // The helper is resolved here, not in create() or the constructor, so a provider that fails
    // only surfaces when get() runs.
    return new SearchPictureResultPresenter(mRetrofitProvider.get());
  }

  public static SearchPictureResultPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchPictureResultPresenter_Factory(mRetrofitProvider);
  }

  public static SearchPictureResultPresenter newSearchPictureResultPresenter(
      RetrofitHelper mRetrofit) {
    return new SearchPictureResultPresenter(mRetrofit);
  }
}
