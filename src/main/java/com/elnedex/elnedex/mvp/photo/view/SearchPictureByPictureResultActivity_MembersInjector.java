/*
 * Sets the presenter of a SearchPictureByPictureResultActivity when Dagger injects its members.
 * create and the constructor only store the SearchPicturePresenter provider. Each injectMembers
 * call then asks that provider for a presenter and hands it to the base activity injector's
 * injectMPresenter.
 */
package com.elnedex.elnedex.mvp.photo.view;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.photo.presenter.SearchPicturePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPictureByPictureResultActivity_MembersInjector implements MembersInjector<SearchPictureByPictureResultActivity> {
  private final Provider<SearchPicturePresenter> mPresenterProvider;

  public SearchPictureByPictureResultActivity_MembersInjector(Provider<SearchPicturePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Only wraps the provider; no presenter is requested until injectMembers runs.
   */
  public static MembersInjector<SearchPictureByPictureResultActivity> create(Provider<SearchPicturePresenter> mPresenterProvider) {
    return new SearchPictureByPictureResultActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchPictureByPictureResultActivity instance) {
    // Injecting the same activity twice calls get twice, which may yield a different presenter
    // unless the provider is scoped.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
