/*
 * Fills TopDetailActivity's presenter for Dagger by pairing a TopDetailPresenter provider with the
 * base-activity injector. Construction only stores the provider, and every injectMembers call asks
 * it for a presenter before delegating the assignment.
 */
package com.elnedex.elnedex.mvp.home.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.home.presenter.TopDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopDetailActivity_MembersInjector implements MembersInjector<TopDetailActivity> {
  private final Provider<TopDetailPresenter> mPresenterProvider;

  public TopDetailActivity_MembersInjector(Provider<TopDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TopDetailActivity> create(
      Provider<TopDetailPresenter> mPresenterProvider) {
    return new TopDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TopDetailActivity instance) {
    // get() runs before the delegate call, so an exception from the provider means the base
    // injector is never reached.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
