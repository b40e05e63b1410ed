/*
 * Injects a UserLikeSettingPresenter into a UserLikeSettingActivity instance by fetching the
 * presenter from the stored provider and passing both to
 * BaseInjectActivity_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.login.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.login.presenter.UserLikeSettingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLikeSettingActivity_MembersInjector implements MembersInjector<UserLikeSettingActivity> {
  private final Provider<UserLikeSettingPresenter> mPresenterProvider;

  public UserLikeSettingActivity_MembersInjector(
      Provider<UserLikeSettingPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Wraps the constructor and exposes the result only through the MembersInjector interface.
   */
  public static MembersInjector<UserLikeSettingActivity> create(
      Provider<UserLikeSettingPresenter> mPresenterProvider) {
    return new UserLikeSettingActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Returns nothing; its effect is whatever injectMPresenter does with the activity and the fresh
   * provider result.
   */
  @Override
  public void injectMembers(UserLikeSettingActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
