/*
 * Builds HomePicturePresenter instances for Dagger from a stored RetrofitHelper provider. get
 * delegates to provideInstance, which creates a new presenter on every call.
 * newHomePicturePresenter constructs one directly from a helper the caller already has.
 */
package com.elnedex.elnedex.mvp.home.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePicturePresenter_Factory implements Factory<HomePicturePresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public HomePicturePresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public HomePicturePresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static HomePicturePresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // Each build makes one provider call and one new presenter. Repeated get calls therefore never
    // return the same presenter object.
    return new HomePicturePresenter(mRetrofitHelperProvider.get());
  }

  public static HomePicturePresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new HomePicturePresenter_Factory(mRetrofitHelperProvider);
  }

  public static HomePicturePresenter newHomePicturePresenter(RetrofitHelper mRetrofitHelper) {
    return new HomePicturePresenter(mRetrofitHelper);
  }
}
