/*
 * Produces InsFindBloggerPresenter objects backed by a RetrofitHelper, which comes from the stored
 * provider on each get through provideInstance, or straight from the caller through
 * newInsFindBloggerPresenter.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsFindBloggerPresenter_Factory implements Factory<InsFindBloggerPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public InsFindBloggerPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public InsFindBloggerPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static InsFindBloggerPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // Each call builds a distinct presenter and reads the provider afresh, so nothing here is
    // reused between calls.
    return new InsFindBloggerPresenter(mRetrofitHelperProvider.get());
  }

  public static InsFindBloggerPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new InsFindBloggerPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Uses a helper the caller already has and never touches any provider.
   */
  public static InsFindBloggerPresenter newInsFindBloggerPresenter(RetrofitHelper mRetrofitHelper) {
    return new InsFindBloggerPresenter(mRetrofitHelper);
  }
}
