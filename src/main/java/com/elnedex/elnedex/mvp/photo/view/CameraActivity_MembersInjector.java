/*
 * Gives a CameraActivity its presenter during Dagger member injection. The CameraPresenter
 * provider is kept from construction, and each injectMembers call takes one presenter from it and
 * passes it to the base activity injector's injectMPresenter.
 */
package com.elnedex.elnedex.mvp.photo.view;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.photo.presenter.CameraPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraActivity_MembersInjector implements MembersInjector<CameraActivity> {
  private final Provider<CameraPresenter> mPresenterProvider;

  public CameraActivity_MembersInjector(Provider<CameraPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CameraActivity> create(Provider<CameraPresenter> mPresenterProvider) {
    return new CameraActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CameraActivity instance) {
    // get is called on every injection, so the provider's scope alone decides whether activities
    // share one presenter.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
