/*
 * Creates InsPictureNewPresenter objects backed by a RetrofitHelper, obtained from the stored
 * provider through get and provideInstance, or supplied directly via newInsPictureNewPresenter.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsPictureNewPresenter_Factory implements Factory<InsPictureNewPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public InsPictureNewPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public InsPictureNewPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static InsPictureNewPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The provider is read on each call rather than once, so the factory itself keeps no helper or
    // presenter between requests.
    return new InsPictureNewPresenter(mRetrofitHelperProvider.get());
  }

  /**
   * Equivalent to the constructor; the provider is not read here.
   */
  public static InsPictureNewPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new InsPictureNewPresenter_Factory(mRetrofitHelperProvider);
  }

  public static InsPictureNewPresenter newInsPictureNewPresenter(RetrofitHelper mRetrofitHelper) {
    return new InsPictureNewPresenter(mRetrofitHelper);
  }
}
