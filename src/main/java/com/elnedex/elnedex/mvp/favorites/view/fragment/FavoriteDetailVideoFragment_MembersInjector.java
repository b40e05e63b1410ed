/*
 * Gives a FavoriteDetailVideoFragment its presenter under Dagger; the presenter type here is
 * FavoriteDetailPicturePresenter, the same one the picture detail fragment receives, fetched from
 * the stored provider each time injectMembers runs.
 */
package com.elnedex.elnedex.mvp.favorites.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoriteDetailPicturePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteDetailVideoFragment_MembersInjector implements MembersInjector<FavoriteDetailVideoFragment> {
  private final Provider<FavoriteDetailPicturePresenter> mPresenterProvider;

  public FavoriteDetailVideoFragment_MembersInjector(
      Provider<FavoriteDetailPicturePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FavoriteDetailVideoFragment> create(
      Provider<FavoriteDetailPicturePresenter> mPresenterProvider) {
    return new FavoriteDetailVideoFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FavoriteDetailVideoFragment instance) {
    // The field write is delegated to BaseInjectFragment_MembersInjector, the same helper every
    // fragment injector in this package calls.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
