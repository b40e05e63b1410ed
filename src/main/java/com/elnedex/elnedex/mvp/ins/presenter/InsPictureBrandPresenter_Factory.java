/*
 * Makes InsPictureBrandPresenter instances around a RetrofitHelper: the stored provider is read
 * whenever get runs via provideInstance, and newInsPictureBrandPresenter accepts a helper handed
 * in directly.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsPictureBrandPresenter_Factory implements Factory<InsPictureBrandPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public InsPictureBrandPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public InsPictureBrandPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static InsPictureBrandPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // A new presenter per call; whether its helper is shared with earlier ones depends on the
    // provider's binding.
    return new InsPictureBrandPresenter(mRetrofitHelperProvider.get());
  }

  /**
   * Matches the constructor; the provider is only stored, not read, until get runs.
   */
  public static InsPictureBrandPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new InsPictureBrandPresenter_Factory(mRetrofitHelperProvider);
  }

  public static InsPictureBrandPresenter newInsPictureBrandPresenter(RetrofitHelper mRetrofitHelper) {
    return new InsPictureBrandPresenter(mRetrofitHelper);
  }
}
