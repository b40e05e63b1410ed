/*
 * Supplies UserLikeSettingPresenter objects. get() forwards to provideInstance, which asks the
 * stored RetrofitHelper provider for a helper and builds a new presenter from it, so nothing is
 * cached between calls.
 */
package com.elnedex.elnedex.mvp.login.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserLikeSettingPresenter_Factory implements Factory<UserLikeSettingPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public UserLikeSettingPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public UserLikeSettingPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * If the provider's get() throws, the exception propagates and no presenter is created.
   */
  public static UserLikeSettingPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new UserLikeSettingPresenter(mRetrofitHelperProvider.get());
  }

  public static UserLikeSettingPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new UserLikeSettingPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Takes an already obtained helper and skips the provider lookup.
   */
  public static UserLikeSettingPresenter newUserLikeSettingPresenter(
      RetrofitHelper mRetrofitHelper) {
    return new UserLikeSettingPresenter(mRetrofitHelper);
  }
}
