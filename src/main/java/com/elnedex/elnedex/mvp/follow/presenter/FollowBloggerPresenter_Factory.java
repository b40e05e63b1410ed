/*
 * Creates FollowBloggerPresenter objects whose only constructor argument is a RetrofitHelper.
 * Dagger calls get, which runs provideInstance against the held provider; create wraps a provider
 * in a new factory, and newFollowBloggerPresenter builds a presenter from a helper the caller
 * already has.
 */
package com.elnedex.elnedex.mvp.follow.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowBloggerPresenter_Factory implements Factory<FollowBloggerPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public FollowBloggerPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FollowBloggerPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static FollowBloggerPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The helper is fetched at this point, not when the factory is built.
    return new FollowBloggerPresenter(mRetrofitHelperProvider.get());
  }

  public static FollowBloggerPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FollowBloggerPresenter_Factory(mRetrofitHelperProvider);
  }

  public static FollowBloggerPresenter newFollowBloggerPresenter(RetrofitHelper mRetrofitHelper) {
    return new FollowBloggerPresenter(mRetrofitHelper);
  }
}
