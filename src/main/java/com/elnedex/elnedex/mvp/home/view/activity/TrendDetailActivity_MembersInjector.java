/*
 * Gives TrendDetailActivity its TrendDetailPresenter under Dagger. The provider passed to create
 * or the constructor is held until injectMembers, which pulls one presenter and forwards it with
 * the activity to the base-activity injector.
 */
package com.elnedex.elnedex.mvp.home.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.home.presenter.TrendDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrendDetailActivity_MembersInjector implements MembersInjector<TrendDetailActivity> {
  /**
   * Final, so one injector always draws from the same provider.
   */
  private final Provider<TrendDetailPresenter> mPresenterProvider;

  public TrendDetailActivity_MembersInjector(Provider<TrendDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TrendDetailActivity> create(
      Provider<TrendDetailPresenter> mPresenterProvider) {
    return new TrendDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TrendDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
