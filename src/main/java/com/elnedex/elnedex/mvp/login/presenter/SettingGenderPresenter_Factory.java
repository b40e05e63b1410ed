/*
 * Supplies SettingGenderPresenter objects, each built from one RetrofitHelper drawn from the
 * stored provider at the moment get() is called.
 */
package com.elnedex.elnedex.mvp.login.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingGenderPresenter_Factory implements Factory<SettingGenderPresenter> {
  /**
   * Final and set only in the constructor, so a factory stays bound to one provider.
   */
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public SettingGenderPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public SettingGenderPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * The provider is consulted once per call, and that provider decides whether it returns the same
   * helper each time.
   */
  public static SettingGenderPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingGenderPresenter(mRetrofitHelperProvider.get());
  }

  public static SettingGenderPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingGenderPresenter_Factory(mRetrofitHelperProvider);
  }

  public static SettingGenderPresenter newSettingGenderPresenter(RetrofitHelper mRetrofitHelper) {
    return new SettingGenderPresenter(mRetrofitHelper);
  }
}
