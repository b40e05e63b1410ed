/*
 * Sets the presenter on a SettingRecommendBloggerActivity. Each injectMembers call draws one
 * SettingRecommendBloggerPresenter from the stored provider and passes it, with the activity, to
 * the shared base-activity injector.
 */
package com.elnedex.elnedex.mvp.login.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.login.presenter.SettingRecommendBloggerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingRecommendBloggerActivity_MembersInjector implements MembersInjector<SettingRecommendBloggerActivity> {
  /**
   * Final, so the injector stays bound to the provider given at construction.
   */
  private final Provider<SettingRecommendBloggerPresenter> mPresenterProvider;

  public SettingRecommendBloggerActivity_MembersInjector(
      Provider<SettingRecommendBloggerPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SettingRecommendBloggerActivity> create(
      Provider<SettingRecommendBloggerPresenter> mPresenterProvider) {
    return new SettingRecommendBloggerActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Does one provider lookup per call, and the activity must already exist because it is passed in
   * and not created here.
   */
  @Override
  public void injectMembers(SettingRecommendBloggerActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
