/*
 * Injects a MineFavoritesPresenter into a MineFavoritesFragment through Dagger's MembersInjector
 * interface, pulling a presenter from the stored provider whenever injectMembers runs.
 */
package com.elnedex.elnedex.mvp.favorites.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.MineFavoritesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFavoritesFragment_MembersInjector implements MembersInjector<MineFavoritesFragment> {
  private final Provider<MineFavoritesPresenter> mPresenterProvider;

  public MineFavoritesFragment_MembersInjector(
      Provider<MineFavoritesPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MineFavoritesFragment> create(
      Provider<MineFavoritesPresenter> mPresenterProvider) {
    return new MineFavoritesFragment_MembersInjector(mPresenterProvider);
  }

  /**
   * The fragment's presenter is set only when this runs, so injection has to happen before the
   * fragment touches it.
   */
  @Override
  public void injectMembers(MineFavoritesFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
