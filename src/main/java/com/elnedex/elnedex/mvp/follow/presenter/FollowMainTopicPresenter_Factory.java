/*
 * Makes FollowMainTopicPresenter objects for Dagger, each depending only on a RetrofitHelper. A
 * factory instance wraps a helper provider and serves get through provideInstance, while the
 * static newFollowMainTopicPresenter builds one from a helper passed in directly.
 */
package com.elnedex.elnedex.mvp.follow.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowMainTopicPresenter_Factory implements Factory<FollowMainTopicPresenter> {
  /**
   * Final and set once in the constructor, so a factory always reads helpers from the same
   * provider.
   */
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public FollowMainTopicPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FollowMainTopicPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static FollowMainTopicPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowMainTopicPresenter(mRetrofitHelperProvider.get());
  }

  public static FollowMainTopicPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowMainTopicPresenter_Factory(mRetrofitHelperProvider);
  }

  public static FollowMainTopicPresenter newFollowMainTopicPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new FollowMainTopicPresenter(mRetrofitHelper);
  }
}
