/*
 * Sets the presenter on a FollowMainBloggerFragment for Dagger. The injector holds a
 * FollowMainBloggerPresenter provider and, when injectMembers runs, takes one presenter from it
 * and passes it to the fragment base injector, which performs the assignment on the inherited
 * field.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.follow.presenter.FollowMainBloggerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowMainBloggerFragment_MembersInjector
    implements MembersInjector<FollowMainBloggerFragment> {
  private final Provider<FollowMainBloggerPresenter> mPresenterProvider;

  public FollowMainBloggerFragment_MembersInjector(
      Provider<FollowMainBloggerPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FollowMainBloggerFragment> create(
      Provider<FollowMainBloggerPresenter> mPresenterProvider) {
    return new FollowMainBloggerFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FollowMainBloggerFragment instance) {
    // The presenter is resolved only now, so its dependencies are built at injection time. Nothing
    // is injected beyond this one presenter.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
