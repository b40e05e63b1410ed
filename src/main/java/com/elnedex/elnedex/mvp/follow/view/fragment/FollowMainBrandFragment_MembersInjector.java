/*
 * Lets Dagger inject a FollowMainBrandFragment. A FollowMainBrandPresenter provider is kept from
 * construction, and every injectMembers call takes one presenter from it and passes it to the
 * fragment base injector, which sets the inherited presenter field.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.follow.presenter.FollowMainBrandPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowMainBrandFragment_MembersInjector
    implements MembersInjector<FollowMainBrandFragment> {
  private final Provider<FollowMainBrandPresenter> mPresenterProvider;

  public FollowMainBrandFragment_MembersInjector(
      Provider<FollowMainBrandPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FollowMainBrandFragment> create(
      Provider<FollowMainBrandPresenter> mPresenterProvider) {
    return new FollowMainBrandFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FollowMainBrandFragment instance) {
    // One get call per injection. Whether repeated injections share an instance depends on how the
    // provider is bound, not on this class.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
