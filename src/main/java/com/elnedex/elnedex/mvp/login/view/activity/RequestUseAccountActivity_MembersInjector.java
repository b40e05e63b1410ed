/*
 * Injects a RequestUseAccountPresenter into an already constructed RequestUseAccountActivity. It
 * pulls the presenter from the stored provider and delegates to
 * BaseInjectActivity_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.login.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.login.presenter.RequestUseAccountPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestUseAccountActivity_MembersInjector implements MembersInjector<RequestUseAccountActivity> {
  private final Provider<RequestUseAccountPresenter> mPresenterProvider;

  public RequestUseAccountActivity_MembersInjector(
      Provider<RequestUseAccountPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Returned as the MembersInjector interface type, so callers do not depend on this class.
   */
  public static MembersInjector<RequestUseAccountActivity> create(
      Provider<RequestUseAccountPresenter> mPresenterProvider) {
    return new RequestUseAccountActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * The provider is queried at injection time, not when the injector is created.
   */
  @Override
  public void injectMembers(RequestUseAccountActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
