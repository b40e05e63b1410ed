/*
 * Supplies a MoveTeamActivity with its presenter for Dagger. injectMembers takes one
 * MoveTeamPresenter from the stored provider and hands it to the base activity's injector, which
 * does the actual assignment.
 */
package com.elnedex.elnedex.mvp.team.view;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.team.presenter.MoveTeamPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoveTeamActivity_MembersInjector implements MembersInjector<MoveTeamActivity> {
  private final Provider<MoveTeamPresenter> mPresenterProvider;

  public MoveTeamActivity_MembersInjector(Provider<MoveTeamPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MoveTeamActivity> create(
      Provider<MoveTeamPresenter> mPresenterProvider) {
    return new MoveTeamActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Has to run before the activity uses its presenter. Injecting the same activity again replaces
   * the presenter with whatever the provider returns then.
   */
  @Override
  public void injectMembers(MoveTeamActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
