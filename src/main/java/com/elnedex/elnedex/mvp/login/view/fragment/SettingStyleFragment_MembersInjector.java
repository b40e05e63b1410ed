/*
 * Supplies a SettingStyleFragment with a SettingStylePresenter for Dagger. The injector keeps the
 * provider given at construction, and injectMembers pulls a presenter from it and delegates the
 * assignment to the base fragment injector.
 */
package com.elnedex.elnedex.mvp.login.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.login.presenter.SettingStylePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingStyleFragment_MembersInjector implements MembersInjector<SettingStyleFragment> {
    private final Provider<SettingStylePresenter> mPresenterProvider;

    public SettingStyleFragment_MembersInjector(Provider<SettingStylePresenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<SettingStyleFragment> create(Provider<SettingStylePresenter> mPresenterProvider) {
        return new SettingStyleFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(SettingStyleFragment instance) {
        // A fresh get call happens per injection rather than reusing a cached presenter.
        BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
