/*
 * Creates RequestUseAccountPresenter objects on demand. create() wraps a RetrofitHelper provider
 * in a factory, and get() routes through provideInstance, which pulls one helper from that
 * provider and constructs the presenter with it.
 */
package com.elnedex.elnedex.mvp.login.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestUseAccountPresenter_Factory implements Factory<RequestUseAccountPresenter> {
  /**
   * Held for the factory's lifetime and read on every get(), not once at construction.
   */
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public RequestUseAccountPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public RequestUseAccountPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static RequestUseAccountPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new RequestUseAccountPresenter(mRetrofitHelperProvider.get());
  }

  public static RequestUseAccountPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new RequestUseAccountPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Used when a RetrofitHelper is already in hand, so no provider lookup happens.
   */
  public static RequestUseAccountPresenter newRequestUseAccountPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new RequestUseAccountPresenter(mRetrofitHelper);
  }
}
