/*
 * Builds SettingPresenter objects for Dagger, each around a RetrofitHelper. It stores a provider
 * rather than a helper, so no helper is looked up until get runs. Both get and provideInstance
 * draw from that provider once per presenter. newSettingPresenter takes a helper the caller
 * already holds.
 */
package com.elnedex.elnedex.mvp.setting.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingPresenter_Factory implements Factory<SettingPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public SettingPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public SettingPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Whether several presenters share one RetrofitHelper depends only on what the provider returns
   * on each get call.
   */
  public static SettingPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingPresenter(mRetrofitHelperProvider.get());
  }

  public static SettingPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingPresenter_Factory(mRetrofitHelperProvider);
  }

  public static SettingPresenter newSettingPresenter(RetrofitHelper mRetrofitHelper) {
    return new SettingPresenter(mRetrofitHelper);
  }
}
