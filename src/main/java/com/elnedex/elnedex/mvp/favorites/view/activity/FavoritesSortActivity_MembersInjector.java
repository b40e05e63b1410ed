/*
 * Gives a FavoritesSortActivity its FavoritesSortPresenter. The presenter comes from the held
 * provider at injection time and is set through
 * BaseInjectActivity_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesSortPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesSortActivity_MembersInjector implements MembersInjector<FavoritesSortActivity> {
  private final Provider<FavoritesSortPresenter> mPresenterProvider;

  public FavoritesSortActivity_MembersInjector(Provider<FavoritesSortPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Same result as calling the constructor, exposed through the MembersInjector interface type.
   */
  public static MembersInjector<FavoritesSortActivity> create(
      Provider<FavoritesSortPresenter> mPresenterProvider) {
    return new FavoritesSortActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FavoritesSortActivity instance) {
    // Each injection triggers one provider lookup.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
