/*
 * Builds TStageDetailPresent objects for Dagger, each around a RetrofitHelper. The factory keeps
 * only a provider, and get and provideInstance call it once per presenter created.
 * newTStageDetailPresent skips the provider when a helper is already available.
 */
package com.elnedex.elnedex.mvp.tstage.present;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TStageDetailPresent_Factory implements Factory<TStageDetailPresent> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public TStageDetailPresent_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public TStageDetailPresent get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * Static, so code holding any RetrofitHelper provider can build a presenter without creating a
   * factory. get forwards here with the stored provider.
   */
  public static TStageDetailPresent provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new TStageDetailPresent(mRetrofitHelperProvider.get());
  }

  public static TStageDetailPresent_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new TStageDetailPresent_Factory(mRetrofitHelperProvider);
  }

  public static TStageDetailPresent newTStageDetailPresent(RetrofitHelper mRetrofitHelper) {
    return new TStageDetailPresent(mRetrofitHelper);
  }
}
