/*
 * Supplies a SearchComprehensiveFragment with its presenter. The held provider is queried inside
 * injectMembers, and the result goes to BaseInjectFragment_MembersInjector.injectMPresenter, which
 * performs the assignment.
 */
package com.elnedex.elnedex.mvp.search.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.search.presenter.SearchComprehensivePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchComprehensiveFragment_MembersInjector implements MembersInjector<SearchComprehensiveFragment> {
  /**
   * Only injectMembers reads this, so no presenter exists before the first injection.
   */
  private final Provider<SearchComprehensivePresenter> mPresenterProvider;

  public SearchComprehensiveFragment_MembersInjector(
      Provider<SearchComprehensivePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchComprehensiveFragment> create(
      Provider<SearchComprehensivePresenter> mPresenterProvider) {
    // Equivalent to the constructor, and returned under the MembersInjector interface type.
    return new SearchComprehensiveFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchComprehensiveFragment instance) {
    // Each call resolves a presenter, so whether fragments share one depends on the provider.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
