/*
 * Injects a FavoritePicturePresenter into a ChooseFavoritesActivity by reusing the base activity
 * injector's static presenter setter, so only the presenter type differs per activity.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritePicturePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseFavoritesActivity_MembersInjector implements MembersInjector<ChooseFavoritesActivity> {
  private final Provider<FavoritePicturePresenter> mPresenterProvider;

  public ChooseFavoritesActivity_MembersInjector(Provider<FavoritePicturePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Returns the interface type, so callers depend only on MembersInjector.
   */
  public static MembersInjector<ChooseFavoritesActivity> create(Provider<FavoritePicturePresenter> mPresenterProvider) {
    return new ChooseFavoritesActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChooseFavoritesActivity instance) {
    // The provider lookup happens on each call, so injecting twice asks the provider twice.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
