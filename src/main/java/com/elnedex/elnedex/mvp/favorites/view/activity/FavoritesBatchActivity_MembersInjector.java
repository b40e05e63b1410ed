/*
 * Sets a FavoritesBatchPresenter on a FavoritesBatchActivity when Dagger injects its members. The
 * presenter is resolved from a provider, and the assignment is delegated to the base activity
 * injector.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesBatchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesBatchActivity_MembersInjector implements MembersInjector<FavoritesBatchActivity> {
  private final Provider<FavoritesBatchPresenter> mPresenterProvider;

  public FavoritesBatchActivity_MembersInjector(
      Provider<FavoritesBatchPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FavoritesBatchActivity> create(
      Provider<FavoritesBatchPresenter> mPresenterProvider) {
    return new FavoritesBatchActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FavoritesBatchActivity instance) {
    // Resolved per call. Whether the same presenter instance comes back each time is up to the
    // provider's binding.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
