/*
 * Supplies a SettingBrandFragment with its SettingBrandPresenter for Dagger. The injector holds
 * the presenter provider from construction, and each injectMembers call pulls a presenter from it
 * and passes it, with the fragment, to the base fragment injector.
 */
package com.elnedex.elnedex.mvp.login.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.login.presenter.SettingBrandPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingBrandFragment_MembersInjector implements MembersInjector<SettingBrandFragment> {
    private final Provider<SettingBrandPresenter> mPresenterProvider;

    public SettingBrandFragment_MembersInjector(Provider<SettingBrandPresenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<SettingBrandFragment> create(Provider<SettingBrandPresenter> mPresenterProvider) {
        return new SettingBrandFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(SettingBrandFragment instance) {
        // The provider is read here on every call rather than once in the constructor, so a second
        // injection uses whatever presenter the provider returns then.
        BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
