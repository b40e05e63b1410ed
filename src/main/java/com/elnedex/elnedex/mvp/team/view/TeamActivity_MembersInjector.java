/*
 * Gives a TeamActivity its TeamPresenter for Dagger. On each injectMembers call it fetches a
 * presenter from the provider and delegates the assignment to the base activity's injector.
 */
package com.elnedex.elnedex.mvp.team.view;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.team.presenter.TeamPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamActivity_MembersInjector implements MembersInjector<TeamActivity> {
  private final Provider<TeamPresenter> mPresenterProvider;

  public TeamActivity_MembersInjector(Provider<TeamPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TeamActivity> create(
      Provider<TeamPresenter> mPresenterProvider) {
    return new TeamActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Has to run before the activity touches its presenter, since nothing else in this class sets
   * it.
   */
  @Override
  public void injectMembers(TeamActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
