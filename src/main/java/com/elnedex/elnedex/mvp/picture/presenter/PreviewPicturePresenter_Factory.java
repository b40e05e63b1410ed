/*
 * Creates PreviewPicturePresenter objects for Dagger by passing each a RetrofitHelper from the
 * held provider. get routes through provideInstance, and newPreviewPicturePresenter constructs one
 * from an explicit helper.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreviewPicturePresenter_Factory implements Factory<PreviewPicturePresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public PreviewPicturePresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public PreviewPicturePresenter get() {  
    // Builds a new presenter on every call; any sharing of helpers comes from the provider's
    // scope.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Resolves the helper when called, not when the factory is made.
   */
  public static PreviewPicturePresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PreviewPicturePresenter(mRetrofitHelperProvider.get());
  }

  public static PreviewPicturePresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PreviewPicturePresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Bypasses the provider and wraps the given helper directly.
   */
  public static PreviewPicturePresenter newPreviewPicturePresenter(RetrofitHelper retrofitHelper) {  
    return new PreviewPicturePresenter(retrofitHelper);
  }
}
