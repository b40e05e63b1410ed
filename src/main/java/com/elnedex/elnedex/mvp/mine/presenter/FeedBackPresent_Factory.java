/*
 * Builds FeedBackPresent instances for Dagger by pulling a RetrofitHelper from the stored provider
 * and handing it to the FeedBackPresent constructor. create() only wraps the provider, and get()
 * does the work through provideInstance.
 */
package com.elnedex.elnedex.mvp.mine.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedBackPresent_Factory implements Factory<FeedBackPresent> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public FeedBackPresent_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FeedBackPresent get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static FeedBackPresent provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FeedBackPresent(mRetrofitHelperProvider.get());
  }

  public static FeedBackPresent_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FeedBackPresent_Factory(mRetrofitHelperProvider);
  }

  /**
   * Static path for callers that already hold a helper; it never touches any provider.
   */
  public static FeedBackPresent newFeedBackPresent(RetrofitHelper mRetrofitHelper) {
    return new FeedBackPresent(mRetrofitHelper);
  }
}
