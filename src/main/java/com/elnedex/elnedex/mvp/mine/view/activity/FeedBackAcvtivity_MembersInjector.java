/*
 * Injects a FeedBackPresent into a FeedBackAcvtivity. injectMembers takes a presenter from the
 * stored provider and passes the activity and the presenter to
 * BaseInjectActivity_MembersInjector.injectMPresenter.
 */
package com.elnedex.elnedex.mvp.mine.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.mine.presenter.FeedBackPresent;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Final and read only inside injectMembers, so each injection asks this same provider again.
 */
public final class FeedBackAcvtivity_MembersInjector implements MembersInjector<FeedBackAcvtivity> {
  private final Provider<FeedBackPresent> mPresenterProvider;

  public FeedBackAcvtivity_MembersInjector(Provider<FeedBackPresent> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FeedBackAcvtivity> create(
      Provider<FeedBackPresent> mPresenterProvider) {
    return new FeedBackAcvtivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FeedBackAcvtivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
