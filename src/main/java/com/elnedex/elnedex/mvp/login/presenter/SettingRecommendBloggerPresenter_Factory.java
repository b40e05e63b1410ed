/*
 * Builds SettingRecommendBloggerPresenter instances for Dagger. The factory is made through
 * create() with a RetrofitHelper provider, and every get() obtains a helper from it and constructs
 * a new presenter around that helper.
 */
package com.elnedex.elnedex.mvp.login.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingRecommendBloggerPresenter_Factory implements Factory<SettingRecommendBloggerPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public SettingRecommendBloggerPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  /**
   * Results are not memoized, so two calls give two distinct presenter objects.
   */
  @Override
  public SettingRecommendBloggerPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static SettingRecommendBloggerPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingRecommendBloggerPresenter(mRetrofitHelperProvider.get());
  }

  public static SettingRecommendBloggerPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new SettingRecommendBloggerPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Constructs the presenter from a helper the caller already holds, with no provider involved.
   */
  public static SettingRecommendBloggerPresenter newSettingRecommendBloggerPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new SettingRecommendBloggerPresenter(mRetrofitHelper);
  }
}
