/*
 * Injects a SettingGenderPresenter into a SettingGenderFragment. The constructor or create stores
 * a provider, and each injectMembers call takes one presenter from that provider and hands the
 * fragment and presenter to the shared base fragment injector.
 */
package com.elnedex.elnedex.mvp.login.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.login.presenter.SettingGenderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingGenderFragment_MembersInjector implements MembersInjector<SettingGenderFragment> {
    private final Provider<SettingGenderPresenter> mPresenterProvider;

    public SettingGenderFragment_MembersInjector(Provider<SettingGenderPresenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<SettingGenderFragment> create(Provider<SettingGenderPresenter> mPresenterProvider) {
        return new SettingGenderFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(SettingGenderFragment instance) {
        // Each call invokes get again; whether the same presenter comes back depends on how the
        // provider is bound.
        BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
