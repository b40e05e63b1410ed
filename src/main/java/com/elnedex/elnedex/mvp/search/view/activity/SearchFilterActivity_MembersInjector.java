/*
 * Injects a SearchFilterActivity. injectMembers pulls a SearchFilterPresenter from the held
 * provider and passes it to BaseInjectActivity_MembersInjector.injectMPresenter, so this injector
 * does not set the field itself.
 */
package com.elnedex.elnedex.mvp.search.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.search.presenter.SearchFilterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFilterActivity_MembersInjector implements MembersInjector<SearchFilterActivity> {
  /**
   * This provider is read on every injectMembers call, not when the injector is created.
   */
  private final Provider<SearchFilterPresenter> mPresenterProvider;

  public SearchFilterActivity_MembersInjector(Provider<SearchFilterPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchFilterActivity> create(Provider<SearchFilterPresenter> mPresenterProvider) {
    return new SearchFilterActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchFilterActivity instance) {
    // Injecting the same activity twice asks the provider twice, so the result depends on how the
    // provider caches.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
