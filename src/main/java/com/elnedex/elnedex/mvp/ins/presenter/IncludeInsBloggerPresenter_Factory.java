/*
 * Produces IncludeInsBloggerPresenter instances: the factory stores a provider of RetrofitHelper,
 * and each get goes through provideInstance, which reads the provider and passes the helper into
 * the presenter's constructor.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncludeInsBloggerPresenter_Factory implements Factory<IncludeInsBloggerPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public IncludeInsBloggerPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public IncludeInsBloggerPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static IncludeInsBloggerPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The helper is fetched at this moment, not when the factory was made, so the provider only
    // needs to be ready by the first get.
    return new IncludeInsBloggerPresenter(mRetrofitHelperProvider.get());
  }

  public static IncludeInsBloggerPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new IncludeInsBloggerPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Takes a ready helper and bypasses the provider.
   */
  public static IncludeInsBloggerPresenter newIncludeInsBloggerPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new IncludeInsBloggerPresenter(mRetrofitHelper);
  }
}
