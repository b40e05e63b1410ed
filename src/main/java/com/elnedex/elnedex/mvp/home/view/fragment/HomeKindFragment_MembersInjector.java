/*
 * Wires HomeKindFragment to its HomeKindPresenter under Dagger. The constructor and create only
 * keep the provider, and injectMembers later requests a presenter from it and hands it, with the
 * fragment, to the base-fragment injector.
 */
package com.elnedex.elnedex.mvp.home.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.home.presenter.HomeKindPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeKindFragment_MembersInjector implements MembersInjector<HomeKindFragment> {
  /**
   * Read on every injectMembers call and never cached here.
   */
  private final Provider<HomeKindPresenter> mPresenterProvider;

  public HomeKindFragment_MembersInjector(Provider<HomeKindPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeKindFragment> create(
      Provider<HomeKindPresenter> mPresenterProvider) {
    return new HomeKindFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeKindFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
