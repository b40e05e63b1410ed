/*
 * Creates InsFindBloggerDetailPresenter instances, each taking one RetrofitHelper: get and
 * provideInstance obtain it from the stored provider, while newInsFindBloggerDetailPresenter takes
 * it directly from the caller.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsFindBloggerDetailPresenter_Factory implements Factory<InsFindBloggerDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public InsFindBloggerDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public InsFindBloggerDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static InsFindBloggerDetailPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // A new presenter comes out of every call; the helper it receives depends on how the provider
    // is bound, so several presenters may share one.
    return new InsFindBloggerDetailPresenter(mRetrofitHelperProvider.get());
  }

  /**
   * Same effect as the constructor; the provider stays unread until get.
   */
  public static InsFindBloggerDetailPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new InsFindBloggerDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  public static InsFindBloggerDetailPresenter newInsFindBloggerDetailPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new InsFindBloggerDetailPresenter(mRetrofitHelper);
  }
}
