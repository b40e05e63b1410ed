/*
 * Provides a FollowTopicFragment with its presenter for Dagger. The provider passed at
 * construction is asked once per injectMembers call for a FollowTopicPresenter, and the fragment
 * base injector assigns it to the inherited field.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.follow.presenter.FollowTopicPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowTopicFragment_MembersInjector
    implements MembersInjector<FollowTopicFragment> {
  private final Provider<FollowTopicPresenter> mPresenterProvider;

  public FollowTopicFragment_MembersInjector(Provider<FollowTopicPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FollowTopicFragment> create(
      Provider<FollowTopicPresenter> mPresenterProvider) {
    return new FollowTopicFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FollowTopicFragment instance) {
    // Only the presenter is injected. A second call on the same fragment replaces the field with
    // whatever the provider returns next.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
