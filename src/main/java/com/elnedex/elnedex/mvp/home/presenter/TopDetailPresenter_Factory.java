/*
 * Creates TopDetailPresenter instances for Dagger. The factory holds a RetrofitHelper provider;
 * get forwards to provideInstance, which builds a new presenter on each call.
 * newTopDetailPresenter constructs one from a helper the caller provides.
 */
package com.elnedex.elnedex.mvp.home.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopDetailPresenter_Factory implements Factory<TopDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public TopDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public TopDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static TopDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // A fresh presenter is made every time. Whether presenters share one helper depends entirely
    // on how that provider is bound.
    return new TopDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static TopDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new TopDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  public static TopDetailPresenter newTopDetailPresenter(RetrofitHelper mRetrofitHelper) {
    return new TopDetailPresenter(mRetrofitHelper);
  }
}
