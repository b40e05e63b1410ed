/*
 * Fills the presenter field of a ChooseBatchFavoritesActivity after the activity exists.
 * injectMembers fetches a FavoriteBatchPicturePresenter from the held provider and hands it, with
 * the activity, to the base activity injector's static setter.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoriteBatchPicturePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseBatchFavoritesActivity_MembersInjector implements MembersInjector<ChooseBatchFavoritesActivity> {
  private final Provider<FavoriteBatchPicturePresenter> mPresenterProvider;

  public ChooseBatchFavoritesActivity_MembersInjector(Provider<FavoriteBatchPicturePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChooseBatchFavoritesActivity> create(Provider<FavoriteBatchPicturePresenter> mPresenterProvider) {
    return new ChooseBatchFavoritesActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChooseBatchFavoritesActivity instance) {
    // The presenter is fetched from the provider on every injection call and is never stored by
    // this injector.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
