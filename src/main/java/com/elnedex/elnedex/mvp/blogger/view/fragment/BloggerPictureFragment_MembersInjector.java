/*
 * Supplies the presenter dependency of a BloggerPictureFragment. The injector keeps a
 * BloggerDetailPresenter provider and, on each injectMembers call, fetches a presenter from it and
 * passes it to the base fragment injector's injectMPresenter.
 */
package com.elnedex.elnedex.mvp.blogger.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.blogger.presenter.BloggerDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BloggerPictureFragment_MembersInjector implements MembersInjector<BloggerPictureFragment> {
  private final Provider<BloggerDetailPresenter> mPresenterProvider;

  public BloggerPictureFragment_MembersInjector(
      Provider<BloggerDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BloggerPictureFragment> create(
      Provider<BloggerDetailPresenter> mPresenterProvider) {
    return new BloggerPictureFragment_MembersInjector(mPresenterProvider);
  }

  /**
   * The provider is asked once per call, so whether two fragments share a presenter depends on how
   * that provider is bound.
   */
  @Override
  public void injectMembers(BloggerPictureFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
