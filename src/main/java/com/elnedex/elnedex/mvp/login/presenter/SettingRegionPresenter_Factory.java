/*
 * Produces SettingRegionPresenter objects by pulling a RetrofitHelper from the stored provider and
 * passing it to the presenter's constructor, once per get().
 */
package com.elnedex.elnedex.mvp.login.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingRegionPresenter_Factory implements Factory<SettingRegionPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public SettingRegionPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public SettingRegionPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Static, so it can be used without a factory instance, given only a provider.
   */
  public static SettingRegionPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingRegionPresenter(mRetrofitHelperProvider.get());
  }

  public static SettingRegionPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingRegionPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Constructs the presenter directly from an existing helper and does not use the provider path.
   */
  public static SettingRegionPresenter newSettingRegionPresenter(RetrofitHelper mRetrofitHelper) {
    return new SettingRegionPresenter(mRetrofitHelper);
  }
}
