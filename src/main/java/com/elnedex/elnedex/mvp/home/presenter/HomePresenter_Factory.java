/*
 * Supplies HomePresenter objects to Dagger. get goes through provideInstance, which obtains a
 * RetrofitHelper from the provider and constructs a fresh presenter per call. newHomePresenter
 * builds one from an explicitly passed helper.
 */
package com.elnedex.elnedex.mvp.home.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public HomePresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public HomePresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static HomePresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The helper is looked up only here, at construction time, so the factory can exist before a
    // helper is available.
    return new HomePresenter(mRetrofitHelperProvider.get());
  }

  public static HomePresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new HomePresenter_Factory(mRetrofitHelperProvider);
  }

  public static HomePresenter newHomePresenter(RetrofitHelper mRetrofitHelper) {
    return new HomePresenter(mRetrofitHelper);
  }
}
