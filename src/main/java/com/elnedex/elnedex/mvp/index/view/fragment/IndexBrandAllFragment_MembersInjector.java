/*
 * Supplies an existing IndexBrandAllFragment with its presenter: the injector keeps a provider of
 * IndexBrandAllPresenter and, when injectMembers runs, hands the fragment and one presenter from
 * that provider to the base fragment's injectMPresenter step.
 */
package com.elnedex.elnedex.mvp.index.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.index.presenter.IndexBrandAllPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IndexBrandAllFragment_MembersInjector implements MembersInjector<IndexBrandAllFragment> {
  private final Provider<IndexBrandAllPresenter> mPresenterProvider;

  public IndexBrandAllFragment_MembersInjector(Provider<IndexBrandAllPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<IndexBrandAllFragment> create(Provider<IndexBrandAllPresenter> mPresenterProvider) {
    return new IndexBrandAllFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(IndexBrandAllFragment instance) {
    // The provider is asked again on every call, so two injected fragments may share one presenter
    // or get two, depending on how the provider is bound.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
