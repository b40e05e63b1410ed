/*
 * Supplies a CreateFavoritesActivity with its CreateFavoritesPresenter once the activity object
 * exists. The presenter is pulled from a provider and passed to the shared base injector helper.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.CreateFavoritesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateFavoritesActivity_MembersInjector implements MembersInjector<CreateFavoritesActivity> {
  /**
   * Held unresolved, so no presenter is built until injectMembers runs.
   */
  private final Provider<CreateFavoritesPresenter> mPresenterProvider;

  public CreateFavoritesActivity_MembersInjector(
      Provider<CreateFavoritesPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CreateFavoritesActivity> create(
      Provider<CreateFavoritesPresenter> mPresenterProvider) {
    return new CreateFavoritesActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CreateFavoritesActivity instance) {
    // Must run before the activity uses its presenter, since nothing else here sets it.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
