/*
 * Supplies SplashPresenter objects for Dagger by wrapping a RetrofitHelper provider. Every get
 * call goes through provideInstance, which builds a new presenter around whatever helper the
 * provider returns at that moment.
 */
package com.elnedex.elnedex.mvp.splash.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public SplashPresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SplashPresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  public static SplashPresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SplashPresenter(mRetrofitProvider.get());
  }

  public static SplashPresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new SplashPresenter_Factory(mRetrofitProvider);
  }

  /**
   * Bypasses the provider for callers that already have a RetrofitHelper in hand.
   */
  public static SplashPresenter newSplashPresenter(RetrofitHelper mRetrofit) {
    return new SplashPresenter(mRetrofit);
  }
}
