/*
 * Fills the presenter field of a FollowAllActivity for Dagger. The injector keeps a
 * FollowAllPresenter provider, and each injectMembers call takes one presenter from it and passes
 * it to the base activity injector, which does the actual field assignment.
 */
package com.elnedex.elnedex.mvp.follow.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.follow.presenter.FollowAllPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowAllActivity_MembersInjector
    implements MembersInjector<FollowAllActivity> {
  private final Provider<FollowAllPresenter> mPresenterProvider;

  public FollowAllActivity_MembersInjector(Provider<FollowAllPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FollowAllActivity> create(
      Provider<FollowAllPresenter> mPresenterProvider) {
    return new FollowAllActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FollowAllActivity instance) {
    // The provider is asked on every call, so injecting the same activity twice requests a
    // presenter twice; whether both are the same object depends on the provider's binding.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
