/*
 * Completes a FavoritesDetailActivity by giving it a FavoritesDetailPresenter. injectMembers
 * obtains one from the stored provider and passes the activity and presenter to
 * BaseInjectActivity_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesDetailActivity_MembersInjector implements MembersInjector<FavoritesDetailActivity> {
  private final Provider<FavoritesDetailPresenter> mPresenterProvider;

  public FavoritesDetailActivity_MembersInjector(
      Provider<FavoritesDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Wraps the provider in a new injector, and no presenter is created yet.
   */
  public static MembersInjector<FavoritesDetailActivity> create(
      Provider<FavoritesDetailPresenter> mPresenterProvider) {
    return new FavoritesDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FavoritesDetailActivity instance) {
    // This injector sets nothing besides the presenter.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
