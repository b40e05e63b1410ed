/*
 * Builds BloggerBigDetailListPresenter objects for Dagger, each constructed around a
 * RetrofitHelper drawn from the provider held since construction. Instances come from get or
 * provideInstance, and newBloggerBigDetailListPresenter serves callers that already have a helper.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BloggerBigDetailListPresenter_Factory implements Factory<BloggerBigDetailListPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public BloggerBigDetailListPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BloggerBigDetailListPresenter get() {  
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Static, so a presenter can be built from any RetrofitHelper provider without a factory object.
   */
  public static BloggerBigDetailListPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new BloggerBigDetailListPresenter(mRetrofitHelperProvider.get());
  }

  public static BloggerBigDetailListPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new BloggerBigDetailListPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Skips the provider entirely and wraps the given helper as is.
   */
  public static BloggerBigDetailListPresenter newBloggerBigDetailListPresenter(RetrofitHelper retrofitHelper) {  
    return new BloggerBigDetailListPresenter(retrofitHelper);
  }
}
