/*
 * Produces PublishMeetingPresenter instances, each built around a RetrofitHelper drawn from the
 * stored provider. get forwards to the static provideInstance, and newPublishMeetingPresenter
 * builds one from an explicit helper.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublishMeetingPresenter_Factory implements Factory<PublishMeetingPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public PublishMeetingPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public PublishMeetingPresenter get() {  
    // Each call yields a new presenter; nothing is cached by the factory.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Reads the provider at call time, once per presenter.
   */
  public static PublishMeetingPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PublishMeetingPresenter(mRetrofitHelperProvider.get());
  }

  public static PublishMeetingPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PublishMeetingPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Uses the given helper directly, with no provider involved.
   */
  public static PublishMeetingPresenter newPublishMeetingPresenter(RetrofitHelper retrofitHelper) {  
    return new PublishMeetingPresenter(retrofitHelper);
  }
}
