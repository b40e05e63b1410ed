/*
 * Creates FindInsWithTagPresenter objects that each wrap a RetrofitHelper, fetched from the held
 * provider when get runs or passed straight in through newFindInsWithTagPresenter.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindInsWithTagPresenter_Factory implements Factory<FindInsWithTagPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public FindInsWithTagPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FindInsWithTagPresenter get() {
    // Nothing is cached here, so every get yields a distinct presenter while the helper comes from
    // whatever the provider returns.
    return provideInstance(mRetrofitHelperProvider);
  }

  public static FindInsWithTagPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FindInsWithTagPresenter(mRetrofitHelperProvider.get());
  }

  public static FindInsWithTagPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new FindInsWithTagPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Skips the provider entirely, for callers that already have a helper.
   */
  public static FindInsWithTagPresenter newFindInsWithTagPresenter(RetrofitHelper mRetrofitHelper) {
    return new FindInsWithTagPresenter(mRetrofitHelper);
  }
}
