/*
 * Builds FollowTopicPresenter instances from a RetrofitHelper for Dagger. create and the
 * constructor store a helper provider; get hands it to provideInstance, which resolves one helper
 * per call and constructs a fresh presenter around it.
 */
package com.elnedex.elnedex.mvp.follow.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowTopicPresenter_Factory implements Factory<FollowTopicPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public FollowTopicPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FollowTopicPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static FollowTopicPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowTopicPresenter(mRetrofitHelperProvider.get());
  }

  /**
   * Static counterpart to the constructor, returning a factory tied to the given provider.
   */
  public static FollowTopicPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowTopicPresenter_Factory(mRetrofitHelperProvider);
  }

  public static FollowTopicPresenter newFollowTopicPresenter(RetrofitHelper mRetrofitHelper) {
    return new FollowTopicPresenter(mRetrofitHelper);
  }
}
