/*
 * Produces BrandBigPictureDetailListPresenter instances on demand. Each instance gets a
 * RetrofitHelper taken from the stored provider. get and provideInstance share the same
 * construction path, and newBrandBigPictureDetailListPresenter takes a ready helper instead of a
 * provider.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandBigPictureDetailListPresenter_Factory implements Factory<BrandBigPictureDetailListPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public BrandBigPictureDetailListPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public BrandBigPictureDetailListPresenter get() {  
    // No caching takes place: two get calls give two distinct presenters, though they may hold the
    // same helper if the provider is scoped.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Calls the provider's get once per presenter built.
   */
  public static BrandBigPictureDetailListPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new BrandBigPictureDetailListPresenter(mRetrofitHelperProvider.get());
  }

  public static BrandBigPictureDetailListPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new BrandBigPictureDetailListPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Takes the helper directly for callers that resolved it themselves.
   */
  public static BrandBigPictureDetailListPresenter newBrandBigPictureDetailListPresenter(RetrofitHelper retrofitHelper) {  
    return new BrandBigPictureDetailListPresenter(retrofitHelper);
  }
}
