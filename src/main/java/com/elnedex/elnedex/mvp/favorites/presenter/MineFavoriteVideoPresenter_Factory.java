/*
 * Builds MineFavoriteVideoPresenter instances for Dagger. get() pulls a RetrofitHelper from the
 * held provider and passes it to the presenter's constructor. The static helpers let callers build
 * either the factory or a presenter directly.
 */
package com.elnedex.elnedex.mvp.favorites.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineFavoriteVideoPresenter_Factory implements Factory<MineFavoriteVideoPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public MineFavoriteVideoPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public MineFavoriteVideoPresenter get() {
    // Each call constructs a new presenter, and nothing is cached here.
    return provideInstance(mRetrofitHelperProvider);
  }

  public static MineFavoriteVideoPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MineFavoriteVideoPresenter(mRetrofitHelperProvider.get());
  }

  public static MineFavoriteVideoPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MineFavoriteVideoPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Bypasses the provider, for callers that already hold a RetrofitHelper.
   */
  public static MineFavoriteVideoPresenter newMineFavoriteVideoPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new MineFavoriteVideoPresenter(mRetrofitHelper);
  }
}
