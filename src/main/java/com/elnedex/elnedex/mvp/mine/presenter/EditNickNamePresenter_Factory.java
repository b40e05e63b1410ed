/*
 * Supplies EditNickNamePresenter instances to Dagger. create() wraps a RetrofitHelper provider,
 * and get() passes it to provideInstance, which asks the provider for a helper and constructs the
 * presenter with it.
 */
package com.elnedex.elnedex.mvp.mine.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditNickNamePresenter_Factory implements Factory<EditNickNamePresenter> {
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public EditNickNamePresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public EditNickNamePresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  public static EditNickNamePresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    return new EditNickNamePresenter(mRetrofitProvider.get());
  }

  /**
   * Only stores the provider. No RetrofitHelper is requested until get() runs, so building the
   * factory has no effect on the provider.
   */
  public static EditNickNamePresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new EditNickNamePresenter_Factory(mRetrofitProvider);
  }

  public static EditNickNamePresenter newEditNickNamePresenter(RetrofitHelper mRetrofit) {
    return new EditNickNamePresenter(mRetrofit);
  }
}
