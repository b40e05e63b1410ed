/*
 * Provides HomePictureFragment's presenter under Dagger. A HomePicturePresenter provider is
 * captured at construction, and injectMembers pulls a presenter from it and hands both fragment
 * and presenter to the base-fragment injector for assignment.
 */
package com.elnedex.elnedex.mvp.home.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.home.presenter.HomePicturePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePictureFragment_MembersInjector implements MembersInjector<HomePictureFragment> {
  private final Provider<HomePicturePresenter> mPresenterProvider;

  public HomePictureFragment_MembersInjector(Provider<HomePicturePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static alternative to the constructor that returns the general MembersInjector type.
   */
  public static MembersInjector<HomePictureFragment> create(
      Provider<HomePicturePresenter> mPresenterProvider) {
    return new HomePictureFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomePictureFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
