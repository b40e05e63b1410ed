/*
 * Turns a provider of RetrofitHelper into SettingCategoryPresenter objects. The instance method
 * get() and the static provideInstance share one path: fetch a helper from the provider, then pass
 * it to a newly constructed presenter.
 */
package com.elnedex.elnedex.mvp.login.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingCategoryPresenter_Factory implements Factory<SettingCategoryPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public SettingCategoryPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public SettingCategoryPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static SettingCategoryPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingCategoryPresenter(mRetrofitHelperProvider.get());
  }

  /**
   * Returns a new factory on each call, and two factories built from the same provider share no
   * presenters.
   */
  public static SettingCategoryPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingCategoryPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Takes the helper directly and bypasses any provider.
   */
  public static SettingCategoryPresenter newSettingCategoryPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new SettingCategoryPresenter(mRetrofitHelper);
  }
}
