/*
 * Hands a MineFavoriteVideoFragment its MineFavoriteVideoPresenter; the injector only holds the
 * provider and performs one lookup per injectMembers call, leaving the actual field write to the
 * base fragment's injection helper.
 */
package com.elnedex.elnedex.mvp.favorites.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.MineFavoriteVideoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFavoriteVideoFragment_MembersInjector implements MembersInjector<MineFavoriteVideoFragment> {
  private final Provider<MineFavoriteVideoPresenter> mPresenterProvider;

  public MineFavoriteVideoFragment_MembersInjector(
      Provider<MineFavoriteVideoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static entry point equivalent to the public constructor; both just wrap the provider.
   */
  public static MembersInjector<MineFavoriteVideoFragment> create(
      Provider<MineFavoriteVideoPresenter> mPresenterProvider) {
    return new MineFavoriteVideoFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MineFavoriteVideoFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
