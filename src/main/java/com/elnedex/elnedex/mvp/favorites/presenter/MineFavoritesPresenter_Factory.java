/*
 * Supplies MineFavoritesPresenter objects through Dagger's Factory interface, resolving the
 * RetrofitHelper dependency from a provider at each get() rather than at construction.
 */
package com.elnedex.elnedex.mvp.favorites.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineFavoritesPresenter_Factory implements Factory<MineFavoritesPresenter> {
  /**
   * Queried on every get() and not in the constructor, so building the factory never constructs a
   * RetrofitHelper.
   */
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public MineFavoritesPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public MineFavoritesPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static MineFavoritesPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MineFavoritesPresenter(mRetrofitHelperProvider.get());
  }

  public static MineFavoritesPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MineFavoritesPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Direct construction path that takes an already-resolved helper instead of a provider.
   */
  public static MineFavoritesPresenter newMineFavoritesPresenter(RetrofitHelper mRetrofitHelper) {
    return new MineFavoritesPresenter(mRetrofitHelper);
  }
}
