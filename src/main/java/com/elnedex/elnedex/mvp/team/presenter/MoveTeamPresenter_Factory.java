/*
 * Creates MoveTeamPresenter objects for Dagger from a stored RetrofitHelper provider. Each get
 * call passes through provideInstance, so every call yields a new presenter.
 */
package com.elnedex.elnedex.mvp.team.presenter;

import com.elnedex.elnedex.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoveTeamPresenter_Factory implements Factory<MoveTeamPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public MoveTeamPresenter_Factory(Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public MoveTeamPresenter get() {
    return provideInstance(mRetrofitHelperProvider);
  }

  public static MoveTeamPresenter provideInstance(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MoveTeamPresenter(mRetrofitHelperProvider.get());
  }

  /**
   * Gives the same result as the public constructor, through a static entry point. Holding the
   * provider instead of a helper defers the helper lookup until get is called.
   */
  public static MoveTeamPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new MoveTeamPresenter_Factory(mRetrofitHelperProvider);
  }

  public static MoveTeamPresenter newMoveTeamPresenter(RetrofitHelper mRetrofitHelper) {
    return new MoveTeamPresenter(mRetrofitHelper);
  }
}
