/*
 * Creates TeamReviewPresenter objects for Dagger from a RetrofitHelper provider kept in a final
 * field. The get method forwards to the static provideInstance, which calls the provider once and
 * passes the helper to a new presenter.
 */
package com.elnedex.elnedex.mvp.team.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeamReviewPresenter_Factory implements Factory<TeamReviewPresenter> {
  private final Provider<RetrofitHelper> mRetrofitProvider;

  public TeamReviewPresenter_Factory(Provider<RetrofitHelper> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public TeamReviewPresenter get() {
    return provideInstance(mRetrofitProvider);
  }

  public static TeamReviewPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitProvider) {
    return new TeamReviewPresenter(mRetrofitProvider.get());
  }

  public static TeamReviewPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitProvider) {
    return new TeamReviewPresenter_Factory(mRetrofitProvider);
  }

  /**
   * For callers that already hold a RetrofitHelper; no provider lookup happens.
   */
  public static TeamReviewPresenter newTeamReviewPresenter(RetrofitHelper mRetrofit) {
    return new TeamReviewPresenter(mRetrofit);
  }
}
