/*
 * Injects HomeFollowFragment's presenter for Dagger. The injector stores a HomeFollowPresenter
 * provider, and each injectMembers call pulls one presenter and forwards it to the base-fragment
 * injector, not the base-activity injector that the activity classes use.
 */
package com.elnedex.elnedex.mvp.home.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.home.presenter.HomeFollowPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFollowFragment_MembersInjector implements MembersInjector<HomeFollowFragment> {
  private final Provider<HomeFollowPresenter> mPresenterProvider;

  public HomeFollowFragment_MembersInjector(Provider<HomeFollowPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Returns the instance typed as MembersInjector, hiding this concrete class from callers.
   */
  public static MembersInjector<HomeFollowFragment> create(
      Provider<HomeFollowPresenter> mPresenterProvider) {
    return new HomeFollowFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeFollowFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
