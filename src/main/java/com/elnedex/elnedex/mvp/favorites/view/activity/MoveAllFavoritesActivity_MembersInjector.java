/*
 * Injects a MoveAllFavoritesPresenter into a MoveAllFavoritesActivity. injectMembers reads the
 * presenter from a provider and hands it to the base activity injector, which the other activity
 * injectors in this package also call.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.MoveAllFavoritesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoveAllFavoritesActivity_MembersInjector implements MembersInjector<MoveAllFavoritesActivity> {
  private final Provider<MoveAllFavoritesPresenter> mPresenterProvider;

  public MoveAllFavoritesActivity_MembersInjector(
      Provider<MoveAllFavoritesPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MoveAllFavoritesActivity> create(
      Provider<MoveAllFavoritesPresenter> mPresenterProvider) {
    return new MoveAllFavoritesActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MoveAllFavoritesActivity instance) {
    // The provider is consulted on each call, so repeated injection may yield a different
    // presenter depending on its binding.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
