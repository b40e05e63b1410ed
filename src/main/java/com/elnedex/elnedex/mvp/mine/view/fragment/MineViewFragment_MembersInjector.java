/*
 * Injects a MineViewPicturePresenter into a MineViewFragment. injectMembers pulls the presenter
 * from the provider stored at construction and, unlike the activity injectors, routes it through
 * BaseInjectFragment_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.mine.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.mine.presenter.MineViewPicturePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineViewFragment_MembersInjector implements MembersInjector<MineViewFragment> {
  private final Provider<MineViewPicturePresenter> mPresenterProvider;

  public MineViewFragment_MembersInjector(Provider<MineViewPicturePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MineViewFragment> create(
      Provider<MineViewPicturePresenter> mPresenterProvider) {
    return new MineViewFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MineViewFragment instance) {
    // Each call for a fragment instance asks the provider again rather than reusing an earlier
    // presenter.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
