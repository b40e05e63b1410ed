/*
 * Supplies a FollowBrandFragment with its presenter through Dagger. The stored provider is asked
 * for a FollowBrandPresenter on each injectMembers call, and the result goes to the fragment base
 * injector, which assigns the inherited field.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.follow.presenter.FollowBrandPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowBrandFragment_MembersInjector
    implements MembersInjector<FollowBrandFragment> {
  private final Provider<FollowBrandPresenter> mPresenterProvider;

  public FollowBrandFragment_MembersInjector(Provider<FollowBrandPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FollowBrandFragment> create(
      Provider<FollowBrandPresenter> mPresenterProvider) {
    return new FollowBrandFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FollowBrandFragment instance) {
    // Each injection calls the provider's get once. Reusing this injector on another fragment
    // yields a presenter as the provider's binding decides.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
