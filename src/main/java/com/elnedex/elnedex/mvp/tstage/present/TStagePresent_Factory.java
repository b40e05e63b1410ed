/*
 * Supplies TStagePresent objects for Dagger by wrapping a RetrofitHelper provider. Each get call
 * routes through provideInstance, which asks the provider for a helper and wraps it in a new
 * presenter.
 */
package com.elnedex.elnedex.mvp.tstage.present;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TStagePresent_Factory implements Factory<TStagePresent> {
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public TStagePresent_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public TStagePresent get() {
    return provideInstance(mRetrofitProvider);
  }

  public static TStagePresent provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    return new TStagePresent(mRetrofitProvider.get());
  }

  public static TStagePresent_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new TStagePresent_Factory(mRetrofitProvider);
  }

  /**
   * Builds the presenter from a helper passed in directly, so the stored provider is not used.
   */
  public static TStagePresent newTStagePresent(RetrofitHelper mRetrofit) {
    return new TStagePresent(mRetrofit);
  }
}
