/*
 * Supplies SearchPicturePresenter instances to Dagger. create() captures a RetrofitHelper
 * provider, and each get() passes it through provideInstance, which asks the provider for a helper
 * and constructs a new presenter from it.
 */
package com.elnedex.elnedex.mvp.photo.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPicturePresenter_Factory implements Factory<SearchPicturePresenter> {
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public SearchPicturePresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SearchPicturePresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  public static SearchPicturePresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchPicturePresenter(mRetrofitProvider.get());
  }

  public static SearchPicturePresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SearchPicturePresenter_Factory(mRetrofitProvider);
  }

  /**
   * Takes the helper directly, so no provider is involved and the caller decides where the
   * RetrofitHelper comes from.
   */
  public static SearchPicturePresenter newSearchPicturePresenter(RetrofitHelper mRetrofit) {
    return new SearchPicturePresenter(mRetrofit);
  }
}
