/*
 * Injects TrendListActivity's presenter for Dagger. It holds a TrendListPresenter provider and, on
 * each injectMembers call, gets a presenter from it and passes it with the activity to the
 * base-activity injector.
 */
package com.elnedex.elnedex.mvp.home.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.home.presenter.TrendListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrendListActivity_MembersInjector implements MembersInjector<TrendListActivity> {
  private final Provider<TrendListPresenter> mPresenterProvider;

  public TrendListActivity_MembersInjector(Provider<TrendListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TrendListActivity> create(
      Provider<TrendListPresenter> mPresenterProvider) {
    return new TrendListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TrendListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
