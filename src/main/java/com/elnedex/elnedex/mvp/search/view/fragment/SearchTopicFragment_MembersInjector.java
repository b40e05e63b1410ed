/*
 * Injects a SearchTopicFragment. Each injectMembers call gets a SearchTopicPresenter from the
 * provider and delegates its assignment to BaseInjectFragment_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.search.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.search.presenter.SearchTopicPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchTopicFragment_MembersInjector implements MembersInjector<SearchTopicFragment> {
  /**
   * This is consulted lazily, once for every injection.
   */
  private final Provider<SearchTopicPresenter> mPresenterProvider;

  public SearchTopicFragment_MembersInjector(Provider<SearchTopicPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchTopicFragment> create(
      Provider<SearchTopicPresenter> mPresenterProvider) {
    return new SearchTopicFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchTopicFragment instance) {
    // Because the presenter is fetched here, repeated injections follow the provider's own
    // caching.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
