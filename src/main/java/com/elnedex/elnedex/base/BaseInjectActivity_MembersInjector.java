package com.elnedex.elnedex.base;

/**
 * Sets the presenter that an activity component built for a BaseInjectActivity subclass.
 */
public final class BaseInjectActivity_MembersInjector {
  private BaseInjectActivity_MembersInjector() {}

  public static <T extends BaseContract.BasePresenter<?>> void injectMPresenter(
      BaseInjectActivity<T> instance, T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
