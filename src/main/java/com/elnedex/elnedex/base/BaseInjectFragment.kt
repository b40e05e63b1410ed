/*
 * Gives subclasses a fixed setup order once the view exists and passes view callbacks on to the
 * host. onAttach stores the host, onViewCreated calls the hooks, and onDestroyView detaches the
 * presenter. mPresenter must therefore be injected by initInject before the view is destroyed.
 */
package com.elnedex.elnedex.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import com.elnedex.elnedex.App
import com.elnedex.elnedex.di.component.DaggerFragmentComponent
import com.elnedex.elnedex.di.component.FragmentComponent
import com.elnedex.elnedex.di.module.FragmentModule
import com.elnedex.elnedex.utils.ToastUtils

import javax.inject.Inject

/**
 * Fragment base: inflates getLayoutId(), then runs initInject, initPresenter, initWidget and
 * loadData in that order. Loading, toasts and an expired session go to the hosting activity.
 */
abstract class BaseInjectFragment<T : BaseContract.BasePresenter<*>> : Fragment(), BaseContract.BaseView {

    /**
     * Filled only by the inject call a subclass makes in initInject. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: T

    lateinit var mActivity: Activity
    lateinit var mContext: Context

    //是否对用户可见，由子类维护
    var mIsVisible = false

    /**
     * Builds a new component on each read, tied to the app-wide ApiComponent, so reading it twice
     * builds two components.
     */
    protected val fragmentComponent: FragmentComponent
        get() = DaggerFragmentComponent.builder()
            .apiComponent(App.instance.mApiComponent)
            .fragmentModule(FragmentModule(this))
            .build()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the context is not an Activity.
        mActivity = context as Activity
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks run after inflation, so the widgets in getLayoutId() exist when they are
        // called.
        initInject()
        initPresenter()
        initWidget()
        loadData()
    }

    override fun onDestroyView() {
        // Detaches before the view goes away, so the presenter stops holding this fragment.
        mPresenter.detachView()
        super.onDestroyView()
    }

    abstract fun getLayoutId(): Int

    open fun initInject() {}

    open fun initPresenter() {}

    open fun initWidget() {}

    open fun initRecyclerView() {}

    open fun loadData() {}

    override fun complete() {}

    /**
     * The safe cast makes this a no-op when the host is not a BaseActivity.
     */
    override fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    override fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    override fun showError(msg: String?) {
        ToastUtils.showToast(msg)
    }

    override fun showInvalidAccount(type: Int) {
        (activity as? BaseContract.BaseView)?.showInvalidAccount(type)
    }

    override fun showToast(text: String?, isLoading: Boolean?, isClick: Boolean?) {
        (activity as? BaseActivity)?.showToast(text, isLoading, isClick)
    }
}
