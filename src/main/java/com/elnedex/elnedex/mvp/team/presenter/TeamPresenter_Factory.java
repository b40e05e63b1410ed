/*
 * Supplies TeamPresenter objects for Dagger by wrapping a RetrofitHelper provider. Each get call
 * constructs a fresh presenter around the helper the provider hands back.
 */
package com.elnedex.elnedex.mvp.team.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeamPresenter_Factory implements Factory<TeamPresenter> {
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public TeamPresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public TeamPresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  public static TeamPresenter provideInstance(Provider<RetrofitHelper> mRetrofitProvider) {
    return new TeamPresenter(mRetrofitProvider.get());
  }

  public static TeamPresenter_Factory create(Provider<RetrofitHelper> mRetrofitProvider) {
    return new TeamPresenter_Factory(mRetrofitProvider);
  }

  /**
   * Builds the presenter directly from a helper the caller supplies, so the stored provider is not
   * involved.
   */
  public static TeamPresenter newTeamPresenter(RetrofitHelper mRetrofit) {
    return new TeamPresenter(mRetrofit);
  }
}
