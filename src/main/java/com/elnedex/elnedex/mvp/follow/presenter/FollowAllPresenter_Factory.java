/*
 * Builds FollowAllPresenter instances for Dagger, each from a RetrofitHelper. get delegates to the
 * static provideInstance, which reads the helper from the stored provider, while
 * newFollowAllPresenter skips the provider and takes a helper directly.
 */
package com.elnedex.elnedex.mvp.follow.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowAllPresenter_Factory implements Factory<FollowAllPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public FollowAllPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FollowAllPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static FollowAllPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowAllPresenter(mRetrofitHelperProvider.get());
  }

  public static FollowAllPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowAllPresenter_Factory(mRetrofitHelperProvider);
  }

  public static FollowAllPresenter newFollowAllPresenter(RetrofitHelper mRetrofitHelper) {
    return new FollowAllPresenter(mRetrofitHelper);
  }
}
