/*
 * Creates SettingStylePresenter instances for Dagger. The only dependency, a RetrofitHelper, is
 * fetched from the stored provider each time get() runs.
 */
package com.elnedex.elnedex.mvp.login.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingStylePresenter_Factory implements Factory<SettingStylePresenter> {
  /**
   * Stored as a provider rather than a helper, so a helper is looked up per presenter and not when
   * the factory is created.
   */
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public SettingStylePresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public SettingStylePresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static SettingStylePresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingStylePresenter(mRetrofitHelperProvider.get());
  }

  public static SettingStylePresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingStylePresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Bypasses the provider for callers that already have a RetrofitHelper.
   */
  public static SettingStylePresenter newSettingStylePresenter(RetrofitHelper mRetrofitHelper) {
    return new SettingStylePresenter(mRetrofitHelper);
  }
}
