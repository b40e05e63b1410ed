/*
 * Builds BaseSearchPicturePresenter instances for Dagger. get() and provideInstance() take a
 * RetrofitHelper from the held provider at call time, while newBaseSearchPicturePresenter() takes
 * a helper the caller already has.
 */
package com.elnedex.elnedex.mvp.search.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseSearchPicturePresenter_Factory implements Factory<BaseSearchPicturePresenter> {
  /**
   * Only provideInstance reads this provider, so the RetrofitHelper is resolved lazily, once per
   * presenter built.
   */
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public BaseSearchPicturePresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public BaseSearchPicturePresenter get() {
    // Each call builds a new presenter, because this class keeps no instance between calls.
    return provideInstance(mRetrofitProvider);
  }

  public static BaseSearchPicturePresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    return new BaseSearchPicturePresenter(mRetrofitProvider.get());
  }

  public static BaseSearchPicturePresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new BaseSearchPicturePresenter_Factory(mRetrofitProvider);
  }

  public static BaseSearchPicturePresenter newBaseSearchPicturePresenter(RetrofitHelper retrofit) {
    return new BaseSearchPicturePresenter(retrofit);
  }
}
