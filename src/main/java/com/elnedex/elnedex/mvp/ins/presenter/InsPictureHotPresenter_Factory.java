/*
 * Supplies InsPictureHotPresenter objects that each wrap a RetrofitHelper, taken from the held
 * provider whenever get runs or passed in directly through newInsPictureHotPresenter.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsPictureHotPresenter_Factory implements Factory<InsPictureHotPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public InsPictureHotPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public InsPictureHotPresenter get() {
    // The factory caches nothing, so every get returns a separate presenter built by
    // provideInstance.
    return provideInstance(mRetrofitHelperProvider);
  }

  public static InsPictureHotPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new InsPictureHotPresenter(mRetrofitHelperProvider.get());
  }

  public static InsPictureHotPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new InsPictureHotPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * For callers already holding a helper; the provider plays no part here.
   */
  public static InsPictureHotPresenter newInsPictureHotPresenter(RetrofitHelper mRetrofitHelper) {
    return new InsPictureHotPresenter(mRetrofitHelper);
  }
}
