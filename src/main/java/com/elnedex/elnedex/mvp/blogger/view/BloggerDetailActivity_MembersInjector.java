/*
 * Fills in a BloggerDetailActivity's presenter by taking a BloggerMainDetailPresenter from its
 * provider and handing it to the base activity injector, which sets the field. The activity
 * therefore receives the main-detail presenter, not BloggerDetailPresenter.
 */
package com.elnedex.elnedex.mvp.blogger.view;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.blogger.presenter.BloggerMainDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BloggerDetailActivity_MembersInjector implements MembersInjector<BloggerDetailActivity> {
  private final Provider<BloggerMainDetailPresenter> mPresenterProvider;

  public BloggerDetailActivity_MembersInjector(
      Provider<BloggerMainDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BloggerDetailActivity> create(
      Provider<BloggerMainDetailPresenter> mPresenterProvider) {
    return new BloggerDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BloggerDetailActivity instance) {
    // Must run before the activity uses its presenter; every call takes a fresh value from the
    // provider.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
