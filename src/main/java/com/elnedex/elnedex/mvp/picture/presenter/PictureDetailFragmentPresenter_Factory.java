/*
 * Builds PictureDetailFragmentPresenter objects for Dagger, giving each a RetrofitHelper fetched
 * from the stored provider when the presenter is made. get delegates to the static
 * provideInstance, and newPictureDetailFragmentPresenter wraps an explicit helper.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PictureDetailFragmentPresenter_Factory implements Factory<PictureDetailFragmentPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public PictureDetailFragmentPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public PictureDetailFragmentPresenter get() {  
    // Every call constructs a separate presenter; the factory keeps no instance.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Static form of get, usable with any RetrofitHelper provider.
   */
  public static PictureDetailFragmentPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PictureDetailFragmentPresenter(mRetrofitHelperProvider.get());
  }

  public static PictureDetailFragmentPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PictureDetailFragmentPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Uses the passed helper as is and skips the provider.
   */
  public static PictureDetailFragmentPresenter newPictureDetailFragmentPresenter(RetrofitHelper retrofitHelper) {  
    return new PictureDetailFragmentPresenter(retrofitHelper);
  }
}
