/*
 * Supplies a HistoryTopActivity with its presenter for Dagger. create or the constructor keeps a
 * provider, and each injectMembers call fetches one HistoryTopPresenter from it and hands it to
 * the base-activity injector, which does the assignment.
 */
package com.elnedex.elnedex.mvp.home.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.home.presenter.HistoryTopPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryTopActivity_MembersInjector implements MembersInjector<HistoryTopActivity> {
  /**
   * Queried only inside injectMembers, never at construction.
   */
  private final Provider<HistoryTopPresenter> mPresenterProvider;

  public HistoryTopActivity_MembersInjector(Provider<HistoryTopPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HistoryTopActivity> create(
      Provider<HistoryTopPresenter> mPresenterProvider) {
    return new HistoryTopActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HistoryTopActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
