/*
 * Supplies LoginPresenter instances through Dagger's Factory interface. The stored RetrofitHelper
 * provider is queried once per get(), and its result is the only constructor argument of the
 * presenter.
 */
package com.elnedex.elnedex.mvp.login.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public LoginPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LoginPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * A new presenter is built on every call, so two calls yield two distinct presenters.
   */
  public static LoginPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new LoginPresenter(mRetrofitHelperProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor.
   */
  public static LoginPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new LoginPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LoginPresenter newLoginPresenter(RetrofitHelper mRetrofitHelper) {
    return new LoginPresenter(mRetrofitHelper);
  }
}
