/*
 * Gives TrendListDetailFragment its TrendListDetailPresenter under Dagger. The provider is stored
 * at construction, and each injectMembers call requests a presenter and passes it with the
 * fragment to the base-fragment injector, unlike the trend activities, which use the base-activity
 * one.
 */
package com.elnedex.elnedex.mvp.home.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.home.presenter.TrendListDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrendListDetailFragment_MembersInjector implements MembersInjector<TrendListDetailFragment> {
  /**
   * Only read inside injectMembers.
   */
  private final Provider<TrendListDetailPresenter> mPresenterProvider;

  public TrendListDetailFragment_MembersInjector(
      Provider<TrendListDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TrendListDetailFragment> create(
      Provider<TrendListDetailPresenter> mPresenterProvider) {
    return new TrendListDetailFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TrendListDetailFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
