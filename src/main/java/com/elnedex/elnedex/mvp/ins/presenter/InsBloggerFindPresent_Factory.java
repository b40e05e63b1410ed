/*
 * Makes InsBloggerFindPresent objects, each built around a RetrofitHelper that comes either from
 * the stored provider via get and provideInstance or directly from the caller via
 * newInsBloggerFindPresent.
 */
package com.elnedex.elnedex.mvp.ins.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsBloggerFindPresent_Factory implements Factory<InsBloggerFindPresent> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public InsBloggerFindPresent_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public InsBloggerFindPresent get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static InsBloggerFindPresent provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // Constructs a new presenter per call; whether the helper is shared between them is decided by
    // the provider's binding.
    return new InsBloggerFindPresent(mRetrofitHelperProvider.get());
  }

  /**
   * Equivalent to the constructor; the provider is not read until get.
   */
  public static InsBloggerFindPresent_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new InsBloggerFindPresent_Factory(mRetrofitHelperProvider);
  }

  public static InsBloggerFindPresent newInsBloggerFindPresent(RetrofitHelper mRetrofitHelper) {
    return new InsBloggerFindPresent(mRetrofitHelper);
  }
}
