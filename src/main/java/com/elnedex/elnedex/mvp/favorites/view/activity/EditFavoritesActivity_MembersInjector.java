/*
 * Wires an EditFavoritesPresenter into an EditFavoritesActivity. injectMembers gets the presenter
 * from its provider and sets it through the base activity injector's static injectMPresenter.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.EditFavoritesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditFavoritesActivity_MembersInjector implements MembersInjector<EditFavoritesActivity> {
  private final Provider<EditFavoritesPresenter> mPresenterProvider;

  public EditFavoritesActivity_MembersInjector(Provider<EditFavoritesPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static entry point equivalent to the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<EditFavoritesActivity> create(
      Provider<EditFavoritesPresenter> mPresenterProvider) {
    return new EditFavoritesActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditFavoritesActivity instance) {
    // One provider call per injection, made before the delegation.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
