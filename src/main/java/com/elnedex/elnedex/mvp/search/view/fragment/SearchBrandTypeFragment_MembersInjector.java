/*
 * Injects a SearchBrandTypeFragment. injectMembers resolves a SearchBrandTypePresenter from the
 * provider and passes it with the fragment to BaseInjectFragment_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.search.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.search.presenter.SearchBrandTypePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchBrandTypeFragment_MembersInjector implements MembersInjector<SearchBrandTypeFragment> {
  /**
   * This is never read during construction, only when a fragment is injected.
   */
  private final Provider<SearchBrandTypePresenter> mPresenterProvider;

  public SearchBrandTypeFragment_MembersInjector(
      Provider<SearchBrandTypePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchBrandTypeFragment> create(
      Provider<SearchBrandTypePresenter> mPresenterProvider) {
    return new SearchBrandTypeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchBrandTypeFragment instance) {
    // The provider is asked anew each time, so repeat injections may bring different presenters.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
