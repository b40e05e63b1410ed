/*
 * Builds BindInsBloggerPresenter objects around a RetrofitHelper: get and provideInstance pull the
 * helper from the stored provider at call time, while newBindInsBloggerPresenter takes one the
 * caller already holds.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BindInsBloggerPresenter_Factory implements Factory<BindInsBloggerPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public BindInsBloggerPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BindInsBloggerPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static BindInsBloggerPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // Each call constructs a new presenter; only the RetrofitHelper behind it may be shared,
    // depending on the provider's binding.
    return new BindInsBloggerPresenter(mRetrofitHelperProvider.get());
  }

  public static BindInsBloggerPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new BindInsBloggerPresenter_Factory(mRetrofitHelperProvider);
  }

  public static BindInsBloggerPresenter newBindInsBloggerPresenter(RetrofitHelper mRetrofitHelper) {
    return new BindInsBloggerPresenter(mRetrofitHelper);
  }
}
