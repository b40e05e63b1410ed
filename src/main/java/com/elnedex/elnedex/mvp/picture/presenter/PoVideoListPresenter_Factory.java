/*
 * Supplies PoVideoListPresenter instances, each built with a RetrofitHelper drawn from the
 * provider stored at construction. get and provideInstance share one construction path, and
 * newPoVideoListPresenter takes a ready helper.
 */
package com.elnedex.elnedex.mvp.picture.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PoVideoListPresenter_Factory implements Factory<PoVideoListPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  public PoVideoListPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public PoVideoListPresenter get() {  
    // Yields a new presenter per call, with nothing cached.
    return provideInstance(mRetrofitHelperProvider);
  }

  /**
   * The provider is consulted once for each presenter built.
   */
  public static PoVideoListPresenter provideInstance(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PoVideoListPresenter(mRetrofitHelperProvider.get());
  }

  public static PoVideoListPresenter_Factory create(Provider<RetrofitHelper> mRetrofitHelperProvider) {  
    return new PoVideoListPresenter_Factory(mRetrofitHelperProvider);
  }

  /**
   * Caller supplies the helper, so no provider is needed.
   */
  public static PoVideoListPresenter newPoVideoListPresenter(RetrofitHelper retrofitHelper) {  
    return new PoVideoListPresenter(retrofitHelper);
  }
}
