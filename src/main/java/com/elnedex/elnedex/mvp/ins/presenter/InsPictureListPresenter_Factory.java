/*
 * Builds InsPictureListPresenter instances around a RetrofitHelper: get calls provideInstance,
 * which reads the stored provider at that moment, and newInsPictureListPresenter takes a helper
 * from the caller instead.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsPictureListPresenter_Factory implements Factory<InsPictureListPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public InsPictureListPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public InsPictureListPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static InsPictureListPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // Every call makes a new presenter; the helper inside may be one shared object or a new one,
    // as the provider decides.
    return new InsPictureListPresenter(mRetrofitHelperProvider.get());
  }

  public static InsPictureListPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new InsPictureListPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Bypasses the provider and wraps the given helper in a new presenter.
   */
  public static InsPictureListPresenter newInsPictureListPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new InsPictureListPresenter(mRetrofitHelper);
  }
}
