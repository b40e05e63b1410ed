/*
 * Gives an existing IndexBrandDesignerFragment its presenter: the stored provider of
 * IndexBrandDesignerPresenter is read once per injectMembers call, and the result goes with the
 * fragment to the base fragment's injectMPresenter step.
 */
package com.elnedex.elnedex.mvp.index.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.index.presenter.IndexBrandDesignerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IndexBrandDesignerFragment_MembersInjector implements MembersInjector<IndexBrandDesignerFragment> {
  private final Provider<IndexBrandDesignerPresenter> mPresenterProvider;

  public IndexBrandDesignerFragment_MembersInjector(Provider<IndexBrandDesignerPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Same as calling the constructor; the provider is kept as given and not read until
   * injectMembers runs, so it may still be unready at this point.
   */
  public static MembersInjector<IndexBrandDesignerFragment> create(Provider<IndexBrandDesignerPresenter> mPresenterProvider) {
    return new IndexBrandDesignerFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(IndexBrandDesignerFragment instance) {
    // A fresh get on each injection means the presenter's lifetime follows the provider's binding,
    // not this injector.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
