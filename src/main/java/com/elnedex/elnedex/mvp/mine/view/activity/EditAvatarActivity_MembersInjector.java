/*
 * Fills in the presenter of an EditAvatarActivity for Dagger. injectMembers asks the stored
 * provider for an EditAvatarPresenter and passes it, with the activity, to
 * BaseInjectActivity_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.mine.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.mine.presenter.EditAvatarPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditAvatarActivity_MembersInjector implements MembersInjector<EditAvatarActivity> {
  private final Provider<EditAvatarPresenter> mPresenterProvider;

  public EditAvatarActivity_MembersInjector(Provider<EditAvatarPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditAvatarActivity> create(
      Provider<EditAvatarPresenter> mPresenterProvider) {
    return new EditAvatarActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditAvatarActivity instance) {
    // The provider is consulted on each injection, not when the injector is created.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
