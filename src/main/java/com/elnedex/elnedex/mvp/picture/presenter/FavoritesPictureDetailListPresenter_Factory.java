/*
 * Supplies FavoritesPictureDetailListPresenter instances, each built around a RetrofitHelper
 * obtained from the provider stored at construction. The instance method get and the static
 * provideInstance follow one path. newFavoritesPictureDetailListPresenter accepts a helper
 * directly.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesPictureDetailListPresenter_Factory implements Factory<FavoritesPictureDetailListPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public FavoritesPictureDetailListPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FavoritesPictureDetailListPresenter get() {  
    // Forwards the stored provider, so each get yields a distinct presenter object.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * The provider is read once here for each presenter constructed; it is not stored in the result.
   */
  public static FavoritesPictureDetailListPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new FavoritesPictureDetailListPresenter(mRetrofitHelperProvider.get());
  }

  /**
   * Wraps the provider only; nothing is resolved until get is called.
   */
  public static FavoritesPictureDetailListPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new FavoritesPictureDetailListPresenter_Factory(mRetrofitHelperProvider);
  }

  public static FavoritesPictureDetailListPresenter newFavoritesPictureDetailListPresenter(RetrofitHelper retrofitHelper) {  
    return new FavoritesPictureDetailListPresenter(retrofitHelper);
  }
}
