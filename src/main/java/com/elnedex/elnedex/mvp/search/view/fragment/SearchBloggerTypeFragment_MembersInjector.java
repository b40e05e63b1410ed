/*
 * Injects a SearchBloggerTypeFragment by fetching a SearchBloggerTypePresenter from the held
 * provider. The presenter is then passed to the shared fragment injector,
 * BaseInjectFragment_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.search.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.search.presenter.SearchBloggerTypePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchBloggerTypeFragment_MembersInjector implements MembersInjector<SearchBloggerTypeFragment> {
  /**
   * This is looked up lazily, once for each injectMembers call.
   */
  private final Provider<SearchBloggerTypePresenter> mPresenterProvider;

  public SearchBloggerTypeFragment_MembersInjector(
      Provider<SearchBloggerTypePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchBloggerTypeFragment> create(
      Provider<SearchBloggerTypePresenter> mPresenterProvider) {
    // This only wraps the provider. No presenter is built until injectMembers runs.
    return new SearchBloggerTypeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchBloggerTypeFragment instance) {
    // Delegating to the base injector keeps the presenter assignment in one shared place.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
