/*
 * Base activity for screens whose presenter is Dagger-injected. It builds an activity component
 * from the app-wide API component, and on destroy detaches the presenter and unregisters itself
 * from App. Errors are shown as toasts, and an invalid account of type 1 opens the login screen.
 */
package com.elnedex.elnedex.base

import android.content.Intent

import com.elnedex.elnedex.App
import com.elnedex.elnedex.di.component.ActivityComponent
import com.elnedex.elnedex.di.component.DaggerActivityComponent
import com.elnedex.elnedex.di.module.ActivityModule
import com.elnedex.elnedex.mvp.login.view.activity.LoginEnterActivity
import com.elnedex.elnedex.utils.ToastUtils

import javax.inject.Inject

abstract class BaseInjectActivity<T : BaseContract.BasePresenter<*>>:BaseActivity() ,BaseContract.BaseView{
    @Inject
    lateinit var mPresenter:T

    /**
     * Built from the class simple name and the creation time in milliseconds, e.g. "MainActivity"
     * plus 123 gives "MainActivity123".
     */
    val mPictureKey = javaClass.simpleName + System.currentTimeMillis()

    protected fun getActivityModule(): ActivityModule {
        return ActivityModule(this)
    }

    protected val activityComponent: ActivityComponent
        /**
         * The JvmName keeps this getter from clashing with getActivityComponent() on the JVM. Each
         * access builds a new component.
         */
        @JvmName("activityComponent") get() = getActivityComponent()

    protected fun getActivityComponent(): ActivityComponent {
        return DaggerActivityComponent.builder()
            .apiComponent(App.instance.mApiComponent)
            .activityModule(getActivityModule())
            .build()
    }

    /**
     * mPresenter must already be injected here, or reading the lateinit property throws.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        App.instance.removeActivity(this)
        super.onDestroy()
    }

    override fun complete() {
    }

    override fun showError(msg: String?) {
        ToastUtils.showToast(msg)
    }

    /**
     * Only type 1 acts, and only when App reports no LoginEnterActivity. The interface default of
     * 0 therefore does nothing.
     */
    override fun showInvalidAccount(type: Int) {
        if (type == 1) {
            if (!App.instance.activityIsExist(LoginEnterActivity::class.java.name)) {
                val intent = Intent(this, LoginEnterActivity::class.java)
                startActivity(intent)
            }
        }
    }

}
