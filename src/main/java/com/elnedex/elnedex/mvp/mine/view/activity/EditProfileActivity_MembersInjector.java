/*
 * Supplies the presenter dependency of EditProfileActivity for Dagger. injectMembers obtains an
 * EditProfilePresenter from the stored provider and delegates to
 * BaseInjectActivity_MembersInjector.injectMPresenter, the same path the other activity injectors
 * use.
 */
package com.elnedex.elnedex.mvp.mine.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.mine.presenter.EditProfilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfileActivity_MembersInjector implements MembersInjector<EditProfileActivity> {
  private final Provider<EditProfilePresenter> mPresenterProvider;

  public EditProfileActivity_MembersInjector(Provider<EditProfilePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditProfileActivity> create(
      Provider<EditProfilePresenter> mPresenterProvider) {
    return new EditProfileActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    // The presenter is resolved here at injection time, so the provider must be able to produce
    // one whenever an activity is injected.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
