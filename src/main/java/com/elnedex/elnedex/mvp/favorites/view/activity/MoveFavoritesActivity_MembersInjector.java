/*
 * Supplies a MoveFavoritesActivity with a MoveFavoritesPresenter. The presenter is resolved from
 * the stored provider during injectMembers, and the assignment is delegated to the base activity
 * injector.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.MoveFavoritesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoveFavoritesActivity_MembersInjector implements MembersInjector<MoveFavoritesActivity> {
  /**
   * Not resolved in the constructor, so creating the injector builds no presenter.
   */
  private final Provider<MoveFavoritesPresenter> mPresenterProvider;

  public MoveFavoritesActivity_MembersInjector(Provider<MoveFavoritesPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MoveFavoritesActivity> create(
      Provider<MoveFavoritesPresenter> mPresenterProvider) {
    return new MoveFavoritesActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MoveFavoritesActivity instance) {
    // Must complete before the activity relies on its presenter.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
