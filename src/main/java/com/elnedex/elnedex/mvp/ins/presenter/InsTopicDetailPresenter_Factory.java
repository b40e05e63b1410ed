/*
 * Produces InsTopicDetailPresenter instances around a RetrofitHelper: the factory stores a
 * provider, get delegates to provideInstance to read it and build a presenter, and
 * newInsTopicDetailPresenter takes a helper the caller already has.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsTopicDetailPresenter_Factory implements Factory<InsTopicDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public InsTopicDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public InsTopicDetailPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static InsTopicDetailPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // Fetching the helper here postpones it until a presenter is first asked for; each call yields
    // a distinct presenter.
    return new InsTopicDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static InsTopicDetailPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new InsTopicDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * No provider involved; the caller's helper goes straight into the constructor.
   */
  public static InsTopicDetailPresenter newInsTopicDetailPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new InsTopicDetailPresenter(mRetrofitHelper);
  }
}
