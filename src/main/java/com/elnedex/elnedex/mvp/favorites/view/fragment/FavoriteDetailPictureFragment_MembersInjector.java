/*
 * Supplies a FavoriteDetailPictureFragment with its presenter for Dagger: the injector keeps a
 * presenter provider and, each time injectMembers runs, asks it for a presenter and hands that to
 * the base fragment's injection helper, which does the actual assignment.
 */
package com.elnedex.elnedex.mvp.favorites.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoriteDetailPicturePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteDetailPictureFragment_MembersInjector implements MembersInjector<FavoriteDetailPictureFragment> {
  private final Provider<FavoriteDetailPicturePresenter> mPresenterProvider;

  public FavoriteDetailPictureFragment_MembersInjector(
      Provider<FavoriteDetailPicturePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FavoriteDetailPictureFragment> create(
      Provider<FavoriteDetailPicturePresenter> mPresenterProvider) {
    return new FavoriteDetailPictureFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FavoriteDetailPictureFragment instance) {
    // Each call asks the provider again, so whether fragments share a presenter depends on how the
    // provider is scoped.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
