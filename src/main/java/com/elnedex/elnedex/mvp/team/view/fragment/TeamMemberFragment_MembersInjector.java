/*
 * Gives a TeamMemberFragment its presenter for Dagger. injectMembers fetches a TeamMemberPresenter
 * from the stored provider and passes it to the base fragment's injector, which performs the
 * assignment.
 */
package com.elnedex.elnedex.mvp.team.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.team.presenter.TeamMemberPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamMemberFragment_MembersInjector implements MembersInjector<TeamMemberFragment> {
  private final Provider<TeamMemberPresenter> mPresenterProvider;

  public TeamMemberFragment_MembersInjector(Provider<TeamMemberPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TeamMemberFragment> create(
      Provider<TeamMemberPresenter> mPresenterProvider) {
    return new TeamMemberFragment_MembersInjector(mPresenterProvider);
  }

  /**
   * Call this before the fragment uses its presenter. Repeating it on the same fragment swaps in
   * whatever the provider yields next.
   */
  @Override
  public void injectMembers(TeamMemberFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
