/*
 * Creates CommonDetailPresenter objects for Dagger by handing each one a RetrofitHelper from the
 * provider kept in the field. get routes through the static provideInstance, and
 * newCommonDetailPresenter builds one from an explicit helper.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonDetailPresenter_Factory implements Factory<CommonDetailPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public CommonDetailPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public CommonDetailPresenter get() {  
    // A new presenter is built per call; only the helper's provider can make instances share
    // state.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Resolves the helper at call time, not when the factory is created.
   */
  public static CommonDetailPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new CommonDetailPresenter(mRetrofitHelperProvider.get());
  }

  public static CommonDetailPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new CommonDetailPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * No provider is involved; the given helper is passed straight to the constructor.
   */
  public static CommonDetailPresenter newCommonDetailPresenter(RetrofitHelper retrofitHelper) {  
    return new CommonDetailPresenter(retrofitHelper);
  }
}
