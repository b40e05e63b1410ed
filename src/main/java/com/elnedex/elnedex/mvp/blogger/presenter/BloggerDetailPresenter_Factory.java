/*
 * Creates BloggerDetailPresenter objects by passing a RetrofitHelper from the stored provider to
 * the presenter's constructor. get() builds a new presenter on every call; whether the helper is
 * shared between them depends on the provider handed to create. newBloggerDetailPresenter skips
 * the provider for callers that already hold a helper.
 */
package com.elnedex.elnedex.mvp.blogger.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BloggerDetailPresenter_Factory implements Factory<BloggerDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public BloggerDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BloggerDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static BloggerDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BloggerDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static BloggerDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BloggerDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  public static BloggerDetailPresenter newBloggerDetailPresenter(RetrofitHelper mRetrofitHelper) {
    return new BloggerDetailPresenter(mRetrofitHelper);
  }
}
