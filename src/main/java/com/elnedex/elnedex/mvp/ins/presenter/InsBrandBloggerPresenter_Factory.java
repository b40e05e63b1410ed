/*
 * Builds InsBrandBloggerPresenter objects around a RetrofitHelper: the factory holds a provider,
 * and get delegates to provideInstance, which reads that provider when called and constructs the
 * presenter with the result.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsBrandBloggerPresenter_Factory implements Factory<InsBrandBloggerPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public InsBrandBloggerPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public InsBrandBloggerPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static InsBrandBloggerPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // Reading the provider here rather than in the constructor defers the helper's creation until
    // a presenter is first requested.
    return new InsBrandBloggerPresenter(mRetrofitHelperProvider.get());
  }

  public static InsBrandBloggerPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new InsBrandBloggerPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Skips the provider and wraps a helper the caller supplies, building a new presenter each time.
   */
  public static InsBrandBloggerPresenter newInsBrandBloggerPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new InsBrandBloggerPresenter(mRetrofitHelper);
  }
}
