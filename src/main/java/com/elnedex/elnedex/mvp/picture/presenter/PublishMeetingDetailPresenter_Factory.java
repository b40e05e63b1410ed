/*
 * Supplies PublishMeetingDetailPresenter instances, giving each one a RetrofitHelper obtained from
 * the stored provider. The instance get and the static provideInstance share construction, and
 * newPublishMeetingDetailPresenter accepts a ready helper.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublishMeetingDetailPresenter_Factory implements Factory<PublishMeetingDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public PublishMeetingDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public PublishMeetingDetailPresenter get() {  
    // Returns a distinct presenter every time; whether helpers are shared depends on the provider.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Usable without a factory object, given any RetrofitHelper provider.
   */
  public static PublishMeetingDetailPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PublishMeetingDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static PublishMeetingDetailPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PublishMeetingDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Wraps the helper directly, skipping the provider.
   */
  public static PublishMeetingDetailPresenter newPublishMeetingDetailPresenter(RetrofitHelper retrofitHelper) {  
    return new PublishMeetingDetailPresenter(retrofitHelper);
  }
}
