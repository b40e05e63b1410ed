/*
 * Provides a SearchPublishTypeFragment with a SearchPublishTypePresenter. injectMembers resolves
 * the presenter from the stored provider and hands it to
 * BaseInjectFragment_MembersInjector.injectMPresenter for assignment.
 */
package com.elnedex.elnedex.mvp.search.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.search.presenter.SearchPublishTypePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPublishTypeFragment_MembersInjector implements MembersInjector<SearchPublishTypeFragment> {
  /**
   * This is dereferenced only inside injectMembers.
   */
  private final Provider<SearchPublishTypePresenter> mPresenterProvider;

  public SearchPublishTypeFragment_MembersInjector(
      Provider<SearchPublishTypePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchPublishTypeFragment> create(
      Provider<SearchPublishTypePresenter> mPresenterProvider) {
    // Creates the injector without touching the provider, so lookup waits until injection.
    return new SearchPublishTypeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchPublishTypeFragment instance) {
    // Whether every injection gets the same presenter or a new one depends on the provider.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
