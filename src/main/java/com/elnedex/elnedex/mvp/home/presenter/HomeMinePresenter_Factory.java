/*
 * Creates HomeMinePresenter objects for Dagger. The factory wraps a RetrofitHelper provider; get
 * delegates to provideInstance, which fetches a helper and constructs a fresh presenter every
 * time. newHomeMinePresenter skips the provider for callers holding a helper.
 */
package com.elnedex.elnedex.mvp.home.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeMinePresenter_Factory implements Factory<HomeMinePresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public HomeMinePresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public HomeMinePresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static HomeMinePresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The helper is resolved lazily at build time, so creating the factory does not yet require a
    // helper to exist.
    return new HomeMinePresenter(mRetrofitHelperProvider.get());
  }

  public static HomeMinePresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new HomeMinePresenter_Factory(mRetrofitHelperProvider);
  }

  public static HomeMinePresenter newHomeMinePresenter(RetrofitHelper mRetrofitHelper) {
    return new HomeMinePresenter(mRetrofitHelper);
  }
}
