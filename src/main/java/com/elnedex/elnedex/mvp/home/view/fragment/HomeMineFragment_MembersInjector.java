/*
 * Injects HomeMineFragment with a HomeMinePresenter for Dagger. It stores a provider up front and,
 * whenever injectMembers runs, requests one presenter and forwards it to the base-fragment
 * injector alongside the fragment.
 */
package com.elnedex.elnedex.mvp.home.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.home.presenter.HomeMinePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeMineFragment_MembersInjector implements MembersInjector<HomeMineFragment> {
  private final Provider<HomeMinePresenter> mPresenterProvider;

  public HomeMineFragment_MembersInjector(Provider<HomeMinePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeMineFragment> create(
      Provider<HomeMinePresenter> mPresenterProvider) {
    return new HomeMineFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeMineFragment instance) {
    // An exception from get() skips the delegate call.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
