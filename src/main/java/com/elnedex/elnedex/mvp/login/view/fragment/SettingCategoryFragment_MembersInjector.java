/*
 * Fills in a SettingCategoryFragment's presenter under Dagger's MembersInjector contract. A
 * SettingCategoryPresenter provider is kept for the injector's lifetime, and injectMembers asks it
 * for a presenter and delegates the assignment to the base fragment injector.
 */
package com.elnedex.elnedex.mvp.login.view.fragment;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.mvp.login.presenter.SettingCategoryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingCategoryFragment_MembersInjector implements MembersInjector<SettingCategoryFragment> {
    private final Provider<SettingCategoryPresenter> mPresenterProvider;

    public SettingCategoryFragment_MembersInjector(Provider<SettingCategoryPresenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Builds the same injector as the public constructor but returns it typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<SettingCategoryFragment> create(Provider<SettingCategoryPresenter> mPresenterProvider) {
        return new SettingCategoryFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(SettingCategoryFragment instance) {
        // The presenter is fetched only now, at injection time, not when the injector is built.
        BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
