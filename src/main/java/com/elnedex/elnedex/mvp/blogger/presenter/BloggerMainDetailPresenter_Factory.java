/*
 * Creates BloggerMainDetailPresenter objects from a RetrofitHelper provider, constructing a new
 * presenter on each get(). create wraps a provider in a factory, while
 * newBloggerMainDetailPresenter builds a presenter directly from a helper already in hand.
 */
package com.elnedex.elnedex.mvp.blogger.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BloggerMainDetailPresenter_Factory implements Factory<BloggerMainDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public BloggerMainDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BloggerMainDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static BloggerMainDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The provider is asked once per presenter; if it is a DoubleCheck-wrapped provider, every
    // presenter receives the same helper, otherwise each may get its own.
    return new BloggerMainDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static BloggerMainDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BloggerMainDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  public static BloggerMainDetailPresenter newBloggerMainDetailPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new BloggerMainDetailPresenter(mRetrofitHelper);
  }
}
