/*
 * Creates EditProfilePresenter objects for Dagger from a held Provider of RetrofitHelper. get()
 * delegates to provideInstance, and newEditProfilePresenter takes a ready helper instead of a
 * provider.
 */
package com.elnedex.elnedex.mvp.mine.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditProfilePresenter_Factory implements Factory<EditProfilePresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public EditProfilePresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public EditProfilePresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static EditProfilePresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // The provider is queried on each call, so how that provider is scoped decides whether
    // presenters share one RetrofitHelper, while the presenter itself is always new.
    return new EditProfilePresenter(mRetrofitHelperProvider.get());
  }

  public static EditProfilePresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new EditProfilePresenter_Factory(mRetrofitHelperProvider);
  }

  public static EditProfilePresenter newEditProfilePresenter(RetrofitHelper mRetrofitHelper) {
    return new EditProfilePresenter(mRetrofitHelper);
  }
}
