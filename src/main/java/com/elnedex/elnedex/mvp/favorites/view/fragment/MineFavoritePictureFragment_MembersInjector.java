/*
 * Injects a MineFavoritePicturePresenter into a MineFavoritePictureFragment: create or the
 * constructor stores the provider, and injectMembers later pulls one presenter from it and passes
 * it on to the base fragment's helper.
 */
package com.elnedex.elnedex.mvp.favorites.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.favorites.presenter.MineFavoritePicturePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFavoritePictureFragment_MembersInjector implements MembersInjector<MineFavoritePictureFragment> {
  private final Provider<MineFavoritePicturePresenter> mPresenterProvider;

  public MineFavoritePictureFragment_MembersInjector(
      Provider<MineFavoritePicturePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MineFavoritePictureFragment> create(
      Provider<MineFavoritePicturePresenter> mPresenterProvider) {
    return new MineFavoritePictureFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MineFavoritePictureFragment instance) {
    // The provider is read only here, at injection time, so constructing the injector does not yet
    // build a presenter.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
