/*
 * Constructs HomeKindPresenter objects for Dagger. The RetrofitHelper provider is kept from
 * construction, and get routes through the static provideInstance, which builds a new presenter
 * per call. newHomeKindPresenter accepts a helper already in hand.
 */
package com.elnedex.elnedex.mvp.home.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeKindPresenter_Factory implements Factory<HomeKindPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public HomeKindPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public HomeKindPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static HomeKindPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The provider is queried on each build, so two get calls make two presenters, which may or
    // may not share a helper depending on the provider.
    return new HomeKindPresenter(mRetrofitHelperProvider.get());
  }

  public static HomeKindPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new HomeKindPresenter_Factory(mRetrofitHelperProvider);
  }

  public static HomeKindPresenter newHomeKindPresenter(RetrofitHelper mRetrofitHelper) {
    return new HomeKindPresenter(mRetrofitHelper);
  }
}
