/*
 * Builds CameraPresenter objects for Dagger from a RetrofitHelper provider. get() forwards to
 * provideInstance, which resolves the helper and calls the CameraPresenter constructor, while
 * newCameraPresenter serves callers that already have a helper.
 */
package com.elnedex.elnedex.mvp.photo.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CameraPresenter_Factory implements Factory<CameraPresenter> {
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public CameraPresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public CameraPresenter get() {
    // No caching: every get() yields a distinct presenter.
    return provideInstance(mRetrofitProvider);
  }

  public static CameraPresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    return new CameraPresenter(mRetrofitProvider.get());
  }

  public static CameraPresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new CameraPresenter_Factory(mRetrofitProvider);
  }

  public static CameraPresenter newCameraPresenter(RetrofitHelper mRetrofit) {
    return new CameraPresenter(mRetrofit);
  }
}
