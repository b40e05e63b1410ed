/*
 * Makes PublishHotOrderDetailPresenter objects for Dagger. Each construction takes a
 * RetrofitHelper from the provider held in the field. get is a thin wrapper over provideInstance,
 * and newPublishHotOrderDetailPresenter builds from a helper passed in.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublishHotOrderDetailPresenter_Factory implements Factory<PublishHotOrderDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public PublishHotOrderDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public PublishHotOrderDetailPresenter get() {  
    // No caching here: each get constructs a new presenter.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Calls the provider once per presenter, at build time.
   */
  public static PublishHotOrderDetailPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PublishHotOrderDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static PublishHotOrderDetailPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PublishHotOrderDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Direct path for a caller that already holds the helper.
   */
  public static PublishHotOrderDetailPresenter newPublishHotOrderDetailPresenter(RetrofitHelper retrofitHelper) {  
    return new PublishHotOrderDetailPresenter(retrofitHelper);
  }
}
