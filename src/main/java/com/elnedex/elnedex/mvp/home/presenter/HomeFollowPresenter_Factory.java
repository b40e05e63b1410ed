/*
 * Creates HomeFollowPresenter instances for Dagger. The factory stores a RetrofitHelper provider,
 * and get goes through provideInstance, which asks the provider for a helper and constructs a
 * fresh presenter every time. newHomeFollowPresenter takes a ready helper directly.
 */
package com.elnedex.elnedex.mvp.home.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeFollowPresenter_Factory implements Factory<HomeFollowPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public HomeFollowPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public HomeFollowPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static HomeFollowPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    // Because of new here, the factory itself never caches. Any sharing of presenters has to come
    // from a scoped binding wrapped around this factory.
    return new HomeFollowPresenter(mRetrofitHelperProvider.get());
  }

  public static HomeFollowPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new HomeFollowPresenter_Factory(mRetrofitHelperProvider);
  }

  public static HomeFollowPresenter newHomeFollowPresenter(RetrofitHelper mRetrofitHelper) {
    return new HomeFollowPresenter(mRetrofitHelper);
  }
}
