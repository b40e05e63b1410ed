/*
 * Injects an EditNickNamePresenter into an EditNickNameActivity. create() wraps a presenter
 * provider, and injectMembers later pulls one presenter from it and hands both objects to
 * BaseInjectActivity_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.mine.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.mine.presenter.EditNickNamePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditNickNameActivity_MembersInjector implements MembersInjector<EditNickNameActivity> {
  private final Provider<EditNickNamePresenter> mPresenterProvider;

  public EditNickNameActivity_MembersInjector(Provider<EditNickNamePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers depend only on injectMembers and not on
   * this class.
   */
  public static MembersInjector<EditNickNameActivity> create(
      Provider<EditNickNamePresenter> mPresenterProvider) {
    return new EditNickNameActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditNickNameActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
