/*
 * Gives a TeamReviewFragment its presenter for Dagger. injectMembers fetches a TeamReviewPresenter
 * from the provider and delegates the assignment to the base fragment's injector.
 */
package com.elnedex.elnedex.mvp.team.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.team.presenter.TeamReviewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamReviewFragment_MembersInjector implements MembersInjector<TeamReviewFragment> {
  private final Provider<TeamReviewPresenter> mPresenterProvider;

  public TeamReviewFragment_MembersInjector(Provider<TeamReviewPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TeamReviewFragment> create(
      Provider<TeamReviewPresenter> mPresenterProvider) {
    return new TeamReviewFragment_MembersInjector(mPresenterProvider);
  }

  /**
   * Has to run before the fragment reads its presenter. A repeat call replaces it with the
   * provider's next result.
   */
  @Override
  public void injectMembers(TeamReviewFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
