/*
 * Builds PublishMeetingFilterPresenter objects for Dagger by handing each a RetrofitHelper fetched
 * from the provider field when it is constructed. get delegates to provideInstance, and
 * newPublishMeetingFilterPresenter uses a caller-supplied helper.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublishMeetingFilterPresenter_Factory implements Factory<PublishMeetingFilterPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public PublishMeetingFilterPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public PublishMeetingFilterPresenter get() {  
    // Constructs afresh on every call, with no instance kept.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Resolves the helper through the provider once per presenter.
   */
  public static PublishMeetingFilterPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PublishMeetingFilterPresenter(mRetrofitHelperProvider.get());
  }

  public static PublishMeetingFilterPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PublishMeetingFilterPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Provider-free construction from an already obtained helper.
   */
  public static PublishMeetingFilterPresenter newPublishMeetingFilterPresenter(RetrofitHelper retrofitHelper) {  
    return new PublishMeetingFilterPresenter(retrofitHelper);
  }
}
