/*
 * Fills in a BaseSearchPictureFragment's presenter. Each injectMembers call fetches a
 * BaseSearchPicturePresenter from the provider and hands it to
 * BaseInjectFragment_MembersInjector.injectMPresenter to do the assignment.
 */
package com.elnedex.elnedex.mvp.search.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.search.presenter.BaseSearchPicturePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSearchPictureFragment_MembersInjector implements MembersInjector<BaseSearchPictureFragment> {
  /**
   * This is stored at construction and dereferenced only during injection.
   */
  private final Provider<BaseSearchPicturePresenter> mPresenterProvider;

  public BaseSearchPictureFragment_MembersInjector(Provider<BaseSearchPicturePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BaseSearchPictureFragment> create(Provider<BaseSearchPicturePresenter> mPresenterProvider) {
    return new BaseSearchPictureFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseSearchPictureFragment instance) {
    // The presenter is resolved at injection time, so a provider that returns new objects gives
    // each injection its own presenter.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
