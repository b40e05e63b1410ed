/*
 * Injects a SearchPictureFragment. Every injectMembers call takes a SearchPicturePresenter from
 * the provider and passes it to the shared BaseInjectFragment_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.search.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.search.presenter.SearchPicturePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPictureFragment_MembersInjector implements MembersInjector<SearchPictureFragment> {
  /**
   * This is stored unevaluated and queried once per injection.
   */
  private final Provider<SearchPicturePresenter> mPresenterProvider;

  public SearchPictureFragment_MembersInjector(Provider<SearchPicturePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchPictureFragment> create(
      Provider<SearchPicturePresenter> mPresenterProvider) {
    return new SearchPictureFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchPictureFragment instance) {
    // Resolving happens at injection time, so a fragment injected twice asks the provider twice.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
