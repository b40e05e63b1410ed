/*
 * Injects a FavoritePictureGroupDetailActivity with a FavoritePictureGroupDetailPresenter. The
 * presenter is taken from a provider at injection time and assigned through the base activity
 * injector that the other activity injectors in this package also call.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritePictureGroupDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritePictureGroupDetailActivity_MembersInjector implements MembersInjector<FavoritePictureGroupDetailActivity> {
  /**
   * This is the only dependency, and no activity field besides the presenter is set here.
   */
  private final Provider<FavoritePictureGroupDetailPresenter> mPresenterProvider;

  public FavoritePictureGroupDetailActivity_MembersInjector(
      Provider<FavoritePictureGroupDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FavoritePictureGroupDetailActivity> create(
      Provider<FavoritePictureGroupDetailPresenter> mPresenterProvider) {
    return new FavoritePictureGroupDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FavoritePictureGroupDetailActivity instance) {
    // The provider's get() runs first, so if it throws, the activity is left uninjected.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
