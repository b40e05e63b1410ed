/*
 * Provides MoveFavoritesPresenter instances to Dagger. The factory holds only a RetrofitHelper
 * provider, and each get() routes through provideInstance to construct a new presenter from it.
 */
package com.elnedex.elnedex.mvp.favorites.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoveFavoritesPresenter_Factory implements Factory<MoveFavoritesPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public MoveFavoritesPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public MoveFavoritesPresenter get() {
    // Delegates to the static method so instance callers and static callers share one construction
    // path.
    return provideInstance(mRetrofitHelperProvider);
  }

  public static MoveFavoritesPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MoveFavoritesPresenter(mRetrofitHelperProvider.get());
  }

  public static MoveFavoritesPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MoveFavoritesPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Static path for callers already holding a RetrofitHelper, with no provider lookup.
   */
  public static MoveFavoritesPresenter newMoveFavoritesPresenter(RetrofitHelper mRetrofitHelper) {
    return new MoveFavoritesPresenter(mRetrofitHelper);
  }
}
