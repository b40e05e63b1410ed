/*
 * Makes HomeSquarePictureDetailListPresenter objects for Dagger. Each construction pulls a
 * RetrofitHelper from the stored provider at that moment. provideInstance is the shared static
 * path behind get, while newHomeSquarePictureDetailListPresenter bypasses providers for a
 * caller-supplied helper.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeSquarePictureDetailListPresenter_Factory implements Factory<HomeSquarePictureDetailListPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public HomeSquarePictureDetailListPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public HomeSquarePictureDetailListPresenter get() {  
    // Builds afresh on every call; whether helpers are shared is up to the provider.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Usable without a factory instance, given any RetrofitHelper provider.
   */
  public static HomeSquarePictureDetailListPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new HomeSquarePictureDetailListPresenter(mRetrofitHelperProvider.get());
  }

  public static HomeSquarePictureDetailListPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new HomeSquarePictureDetailListPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Passes the helper through unchanged, with no provider lookup.
   */
  public static HomeSquarePictureDetailListPresenter newHomeSquarePictureDetailListPresenter(RetrofitHelper retrofitHelper) {  
    return new HomeSquarePictureDetailListPresenter(retrofitHelper);
  }
}
