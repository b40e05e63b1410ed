/*
 * Injects a FavoritesMembersPresenter into a FavoritesMembersActivity. The presenter is resolved
 * from a provider when injectMembers runs and is assigned through the base activity injector's
 * static presenter setter.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesMembersPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesMembersActivity_MembersInjector implements MembersInjector<FavoritesMembersActivity> {
  /**
   * Kept as a provider so the presenter is obtained at injection rather than when this injector is
   * built.
   */
  private final Provider<FavoritesMembersPresenter> mPresenterProvider;

  public FavoritesMembersActivity_MembersInjector(
      Provider<FavoritesMembersPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FavoritesMembersActivity> create(
      Provider<FavoritesMembersPresenter> mPresenterProvider) {
    return new FavoritesMembersActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FavoritesMembersActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
