/*
 * Gives a FollowMainTopicFragment its presenter via Dagger. The injector stores a
 * FollowMainTopicPresenter provider, and each injectMembers call takes one presenter from it and
 * forwards it to the fragment base injector, which does the field write.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.follow.presenter.FollowMainTopicPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowMainTopicFragment_MembersInjector
    implements MembersInjector<FollowMainTopicFragment> {
  private final Provider<FollowMainTopicPresenter> mPresenterProvider;

  public FollowMainTopicFragment_MembersInjector(
      Provider<FollowMainTopicPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FollowMainTopicFragment> create(
      Provider<FollowMainTopicPresenter> mPresenterProvider) {
    return new FollowMainTopicFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FollowMainTopicFragment instance) {
    // The presenter is fetched lazily here, so this injector can be created before the presenter's
    // dependencies exist.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
