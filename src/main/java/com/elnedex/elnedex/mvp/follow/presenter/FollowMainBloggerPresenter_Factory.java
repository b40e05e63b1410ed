/*
 * Supplies FollowMainBloggerPresenter objects to Dagger, each built around one RetrofitHelper
 * taken from the provider passed to create or the constructor. get calls the static
 * provideInstance, and newFollowMainBloggerPresenter offers the same construction for a helper
 * already in hand.
 */
package com.elnedex.elnedex.mvp.follow.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowMainBloggerPresenter_Factory implements Factory<FollowMainBloggerPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public FollowMainBloggerPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FollowMainBloggerPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static FollowMainBloggerPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowMainBloggerPresenter(mRetrofitHelperProvider.get());
  }

  public static FollowMainBloggerPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowMainBloggerPresenter_Factory(mRetrofitHelperProvider);
  }

  public static FollowMainBloggerPresenter newFollowMainBloggerPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new FollowMainBloggerPresenter(mRetrofitHelper);
  }
}
