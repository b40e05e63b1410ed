/*
 * Produces SettingBrandPresenter instances for Dagger by pairing a RetrofitHelper provider with
 * the presenter's one-argument constructor.
 */
package com.elnedex.elnedex.mvp.login.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingBrandPresenter_Factory implements Factory<SettingBrandPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public SettingBrandPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  /**
   * Each call constructs a fresh presenter, and this factory caches none.
   */
  @Override
  public SettingBrandPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * The provider's get() is called here and not in the constructor, so a helper is obtained only
   * when a presenter is requested.
   */
  public static SettingBrandPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingBrandPresenter(mRetrofitHelperProvider.get());
  }

  public static SettingBrandPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingBrandPresenter_Factory(mRetrofitHelperProvider);
  }

  public static SettingBrandPresenter newSettingBrandPresenter(RetrofitHelper mRetrofitHelper) {
    return new SettingBrandPresenter(mRetrofitHelper);
  }
}
