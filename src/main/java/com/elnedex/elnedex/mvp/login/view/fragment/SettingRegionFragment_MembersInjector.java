/*
 * Gives a SettingRegionFragment its SettingRegionPresenter through Dagger. The stored provider is
 * consulted on every injectMembers call, and the presenter it yields is passed with the fragment
 * to the base fragment injector, which places it on the instance.
 */
package com.elnedex.elnedex.mvp.login.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.login.presenter.SettingRegionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingRegionFragment_MembersInjector implements MembersInjector<SettingRegionFragment> {
    private final Provider<SettingRegionPresenter> mPresenterProvider;

    public SettingRegionFragment_MembersInjector(Provider<SettingRegionPresenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<SettingRegionFragment> create(Provider<SettingRegionPresenter> mPresenterProvider) {
        return new SettingRegionFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(SettingRegionFragment instance) {
        // The fragment must already exist; only its presenter member is filled here, after
        // construction.
        BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
