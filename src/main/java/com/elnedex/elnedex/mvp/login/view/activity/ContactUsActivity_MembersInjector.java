/*
 * Fills in the presenter of an existing ContactUsActivity. injectMembers takes a
 * ContactUsPresenter from the stored provider and hands it, together with the activity, to the
 * base-activity injector's injectMPresenter.
 */
package com.elnedex.elnedex.mvp.login.view.activity;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.mvp.login.presenter.ContactUsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactUsActivity_MembersInjector implements MembersInjector<ContactUsActivity> {
  private final Provider<ContactUsPresenter> mPresenterProvider;

  public ContactUsActivity_MembersInjector(Provider<ContactUsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ContactUsActivity> create(
      Provider<ContactUsPresenter> mPresenterProvider) {
    return new ContactUsActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Asks the provider anew on each call, so injecting the same activity twice passes it a second
   * result from the provider.
   */
  @Override
  public void injectMembers(ContactUsActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
