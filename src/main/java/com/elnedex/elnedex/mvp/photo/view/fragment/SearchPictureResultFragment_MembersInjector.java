/*
 * Gives a SearchPictureResultFragment its presenter during Dagger member injection. The
 * SearchPictureResultPresenter provider is stored at construction and read on each injectMembers
 * call. The result is passed to the base fragment injector's injectMPresenter rather than the base
 * activity injector.
 */
package com.elnedex.elnedex.mvp.photo.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.photo.presenter.SearchPictureResultPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPictureResultFragment_MembersInjector implements MembersInjector<SearchPictureResultFragment> {
  private final Provider<SearchPictureResultPresenter> mPresenterProvider;

  public SearchPictureResultFragment_MembersInjector(
      Provider<SearchPictureResultPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Stores the provider without calling it, so building the injector costs nothing until a
   * fragment is injected.
   */
  public static MembersInjector<SearchPictureResultFragment> create(
      Provider<SearchPictureResultPresenter> mPresenterProvider) {
    return new SearchPictureResultFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchPictureResultFragment instance) {
    // Each call pulls a new value from the provider, so sharing across fragments depends on its
    // scope.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
