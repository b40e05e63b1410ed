/*
 * Sets up HomeFragment's presenter for Dagger. The provider type is HomeMainPresenter, not a
 * presenter named after HomeFragment, so changing this fragment's presenter means editing that
 * type here.
 */
package com.elnedex.elnedex.mvp.home.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.home.presenter.HomeMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<HomeMainPresenter> mPresenterProvider;

  public HomeFragment_MembersInjector(Provider<HomeMainPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<HomeMainPresenter> mPresenterProvider) {
    return new HomeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Delegates the field write to the base-fragment injector, passing a value freshly requested
    // from the provider.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
