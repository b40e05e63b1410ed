/*
 * Supplies the presenter dependency of a BloggerVideoFragment by the same path as the picture
 * fragment. A stored BloggerDetailPresenter provider is queried in injectMembers, and the result
 * is handed to the base fragment injector's injectMPresenter.
 */
package com.elnedex.elnedex.mvp.blogger.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.blogger.presenter.BloggerDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BloggerVideoFragment_MembersInjector implements MembersInjector<BloggerVideoFragment> {
  private final Provider<BloggerDetailPresenter> mPresenterProvider;

  public BloggerVideoFragment_MembersInjector(
      Provider<BloggerDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BloggerVideoFragment> create(
      Provider<BloggerDetailPresenter> mPresenterProvider) {
    return new BloggerVideoFragment_MembersInjector(mPresenterProvider);
  }

  /**
   * Each call takes a fresh get() from the provider, so sharing between fragments depends on the
   * provider's binding.
   */
  @Override
  public void injectMembers(BloggerVideoFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
