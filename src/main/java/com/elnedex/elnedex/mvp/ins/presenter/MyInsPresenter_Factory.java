/*
 * Makes MyInsPresenter objects that each hold a RetrofitHelper, taken from the stored provider
 * when get runs or handed in directly through newMyInsPresenter.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyInsPresenter_Factory implements Factory<MyInsPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public MyInsPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public MyInsPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static MyInsPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // A new presenter is built per call, and the provider is read each time, so nothing is reused
    // by this factory.
    return new MyInsPresenter(mRetrofitHelperProvider.get());
  }

  public static MyInsPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MyInsPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * For callers that already hold a helper; the provider is skipped.
   */
  public static MyInsPresenter newMyInsPresenter(RetrofitHelper mRetrofitHelper) {
    return new MyInsPresenter(mRetrofitHelper);
  }
}
