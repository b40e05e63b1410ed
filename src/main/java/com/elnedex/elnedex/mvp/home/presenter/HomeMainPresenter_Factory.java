/*
 * Produces HomeMainPresenter instances for Dagger. get forwards to provideInstance, which pulls a
 * RetrofitHelper from the stored provider and builds a new presenter on every call.
 * newHomeMainPresenter builds one from a helper the caller supplies.
 */
package com.elnedex.elnedex.mvp.home.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeMainPresenter_Factory implements Factory<HomeMainPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public HomeMainPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public HomeMainPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static HomeMainPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // No caching happens here. Each call yields a distinct presenter, and the helper lookup is
    // deferred until this point.
    return new HomeMainPresenter(mRetrofitHelperProvider.get());
  }

  public static HomeMainPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new HomeMainPresenter_Factory(mRetrofitHelperProvider);
  }

  public static HomeMainPresenter newHomeMainPresenter(RetrofitHelper mRetrofitHelper) {
    return new HomeMainPresenter(mRetrofitHelper);
  }
}
