/*
 * Supplies MineViewPicturePresenter objects for Dagger. The factory keeps one Provider of
 * RetrofitHelper, and get() forwards it to provideInstance, which resolves a helper and constructs
 * a new presenter on every call.
 */
package com.elnedex.elnedex.mvp.mine.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineViewPicturePresenter_Factory implements Factory<MineViewPicturePresenter> {
  /**
   * Final and set once in the constructor, so a factory instance stays bound to one provider for
   * its whole life.
   */
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public MineViewPicturePresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public MineViewPicturePresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static MineViewPicturePresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MineViewPicturePresenter(mRetrofitHelperProvider.get());
  }

  public static MineViewPicturePresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MineViewPicturePresenter_Factory(mRetrofitHelperProvider);
  }

  public static MineViewPicturePresenter newMineViewPicturePresenter(
      RetrofitHelper mRetrofitHelper) {
    return new MineViewPicturePresenter(mRetrofitHelper);
  }
}
