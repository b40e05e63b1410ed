/*
 * Builds EditAvatarPresenter objects for Dagger, each from a RetrofitHelper taken from the
 * provider this factory holds. get() routes through the static provideInstance, while
 * newEditAvatarPresenter skips the provider for callers that already hold a helper.
 */
package com.elnedex.elnedex.mvp.mine.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditAvatarPresenter_Factory implements Factory<EditAvatarPresenter> {
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public EditAvatarPresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public EditAvatarPresenter get() {
    // Every call builds a new presenter; nothing is cached between calls.
    return provideInstance(mRetrofitProvider);
  }

  public static EditAvatarPresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    return new EditAvatarPresenter(mRetrofitProvider.get());
  }

  public static EditAvatarPresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new EditAvatarPresenter_Factory(mRetrofitProvider);
  }

  public static EditAvatarPresenter newEditAvatarPresenter(RetrofitHelper mRetrofit) {
    return new EditAvatarPresenter(mRetrofit);
  }
}
