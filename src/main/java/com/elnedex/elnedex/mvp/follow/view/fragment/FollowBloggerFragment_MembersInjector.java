/*
 * Lets Dagger set the presenter on a FollowBloggerFragment. The provider is stored at
 * construction, and each injectMembers call takes one FollowBloggerPresenter from it and passes it
 * to the shared fragment base injector, which writes the field.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.follow.presenter.FollowBloggerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowBloggerFragment_MembersInjector
    implements MembersInjector<FollowBloggerFragment> {
  private final Provider<FollowBloggerPresenter> mPresenterProvider;

  public FollowBloggerFragment_MembersInjector(
      Provider<FollowBloggerPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FollowBloggerFragment> create(
      Provider<FollowBloggerPresenter> mPresenterProvider) {
    return new FollowBloggerFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FollowBloggerFragment instance) {
    // The presenter is resolved at injection time, not when this injector is created, so a
    // provider that cannot yet supply one fails here.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
