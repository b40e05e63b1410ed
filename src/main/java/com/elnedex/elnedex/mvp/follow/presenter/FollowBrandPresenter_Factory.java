/*
 * Produces FollowBrandPresenter instances from a RetrofitHelper for Dagger: the factory holds a
 * helper provider, and get funnels through the static provideInstance so instance and static
 * callers build the presenter the same way.
 */
package com.elnedex.elnedex.mvp.follow.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowBrandPresenter_Factory implements Factory<FollowBrandPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public FollowBrandPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FollowBrandPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static FollowBrandPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowBrandPresenter(mRetrofitHelperProvider.get());
  }

  public static FollowBrandPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowBrandPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Takes the helper as-is, with no provider lookup, for callers that already hold one.
   */
  public static FollowBrandPresenter newFollowBrandPresenter(RetrofitHelper mRetrofitHelper) {
    return new FollowBrandPresenter(mRetrofitHelper);
  }
}
