/*
 * Builds ContactUsPresenter objects for Dagger. The factory keeps a provider of RetrofitHelper,
 * and each get() asks that provider for a helper and passes it to a newly constructed presenter.
 */
package com.elnedex.elnedex.mvp.login.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactUsPresenter_Factory implements Factory<ContactUsPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public ContactUsPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  /**
   * Delegates to the static provideInstance, so the instance path and the static path share one
   * construction step.
   */
  @Override
  public ContactUsPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static ContactUsPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new ContactUsPresenter(mRetrofitHelperProvider.get());
  }

  public static ContactUsPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new ContactUsPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Skips the provider entirely, so the caller must already hold the RetrofitHelper.
   */
  public static ContactUsPresenter newContactUsPresenter(RetrofitHelper mRetrofitHelper) {
    return new ContactUsPresenter(mRetrofitHelper);
  }
}
