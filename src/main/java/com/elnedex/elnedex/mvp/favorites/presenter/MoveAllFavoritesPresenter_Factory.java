/*
 * Creates MoveAllFavoritesPresenter objects for Dagger. create() wraps a RetrofitHelper provider
 * in a factory, and get() turns that provider's value into a newly constructed presenter.
 */
package com.elnedex.elnedex.mvp.favorites.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoveAllFavoritesPresenter_Factory implements Factory<MoveAllFavoritesPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public MoveAllFavoritesPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public MoveAllFavoritesPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static MoveAllFavoritesPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // Provider.get() runs before the constructor, so any failure building the RetrofitHelper
    // surfaces here and no presenter is made.
    return new MoveAllFavoritesPresenter(mRetrofitHelperProvider.get());
  }

  public static MoveAllFavoritesPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MoveAllFavoritesPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Takes a concrete helper and skips the provider.
   */
  public static MoveAllFavoritesPresenter newMoveAllFavoritesPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new MoveAllFavoritesPresenter(mRetrofitHelper);
  }
}
