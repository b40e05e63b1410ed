/*
 * Produces TeamMemberPresenter instances for Dagger by asking a stored RetrofitHelper provider for
 * a helper each time get is called. The helper is then passed to a new presenter.
 */
package com.elnedex.elnedex.mvp.team.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeamMemberPresenter_Factory implements Factory<TeamMemberPresenter> {
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public TeamMemberPresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public TeamMemberPresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  /**
   * Static, so a presenter can be built from any provider without a factory instance; get simply
   * delegates here with its own stored provider.
   */
  public static TeamMemberPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitProvider) {
    return new TeamMemberPresenter(mRetrofitProvider.get());
  }

  public static TeamMemberPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitProvider) {
    return new TeamMemberPresenter_Factory(mRetrofitProvider);
  }

  public static TeamMemberPresenter newTeamMemberPresenter(RetrofitHelper mRetrofit) {
    return new TeamMemberPresenter(mRetrofit);
  }
}
