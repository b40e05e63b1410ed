/*
 * Produces PublishBigPictureDetailListPresenter instances, each constructed around a
 * RetrofitHelper read from the stored provider at build time. get forwards to the static
 * provideInstance, while newPublishBigPictureDetailListPresenter lets a caller supply the helper
 * itself.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublishBigPictureDetailListPresenter_Factory implements Factory<PublishBigPictureDetailListPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public PublishBigPictureDetailListPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public PublishBigPictureDetailListPresenter get() {  
    // A separate presenter is returned on each call, since the factory holds no instance.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Static so the same build step works with any RetrofitHelper provider.
   */
  public static PublishBigPictureDetailListPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PublishBigPictureDetailListPresenter(mRetrofitHelperProvider.get());
  }

  /**
   * Only stores the provider; resolution waits for get.
   */
  public static PublishBigPictureDetailListPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PublishBigPictureDetailListPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * No provider lookup; the given helper goes straight to the constructor.
   */
  public static PublishBigPictureDetailListPresenter newPublishBigPictureDetailListPresenter(RetrofitHelper retrofitHelper) {  
    return new PublishBigPictureDetailListPresenter(retrofitHelper);
  }
}
