package com.elnedex.elnedex.base;

/**
 * Sets the presenter that a fragment component built for a BaseInjectFragment subclass.
 */
public final class BaseInjectFragment_MembersInjector {
  private BaseInjectFragment_MembersInjector() {}

  public static <T extends BaseContract.BasePresenter<?>> void injectMPresenter(
      BaseInjectFragment<T> instance, T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
