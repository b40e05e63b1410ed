/*
 * Constructs FollowMainBrandPresenter instances for Dagger from a RetrofitHelper. The single field
 * holds the provider given at creation; get forwards it to provideInstance, which asks it for a
 * helper and passes that to the presenter's constructor.
 */
package com.elnedex.elnedex.mvp.follow.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowMainBrandPresenter_Factory implements Factory<FollowMainBrandPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public FollowMainBrandPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FollowMainBrandPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static FollowMainBrandPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowMainBrandPresenter(mRetrofitHelperProvider.get());
  }

  public static FollowMainBrandPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowMainBrandPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Bypasses the provider entirely; the caller decides which helper the presenter uses.
   */
  public static FollowMainBrandPresenter newFollowMainBrandPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new FollowMainBrandPresenter(mRetrofitHelper);
  }
}
