/*
 * Holds process-wide state: a lazily built Dagger component, the published instance, WeChat SDK
 * registration, and a network callback that calls DownloadPictureManager.networkAvailable and
 * posts an EventBus event. Two activity sets are kept: addActivity fills one so exitApp can finish
 * everything in it, addTempActivity fills the other for finishTempActivities, and removeActivity
 * drops an activity from both.
 */
package com.elnedex.elnedex

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.di.component.ApiComponent
import com.elnedex.elnedex.di.component.DaggerApiComponent
import com.elnedex.elnedex.di.module.ApiModule
import com.elnedex.elnedex.download.DownloadPictureManager
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.CrashHandler
import org.greenrobot.eventbus.EventBus

/**
 * 起始全局类
 */
class App : Application() {

    // Dagger2 全局注入器
    val mApiComponent: ApiComponent by lazy {
        // Built on first access, so the component is only created once something reads
        // mApiComponent.
        DaggerApiComponent.builder()
            .apiModule(ApiModule())
            .build()
    }

    // 全局上下文实例
    companion object {
        lateinit var instance: App

        /**
         * Renamed on the JVM because the lateinit property already produces a getInstance getter
         * there. Reading either one before onCreate assigns instance throws.
         */
        @JvmName("requireInstance")
        fun getInstance(): App = instance
    }

    override fun onCreate() {
        super.onCreate()

        //初始化app信息
        AppUtils.init(this)

        // Must be set before the connectivity lookup below, which reads instance.
        instance = this
        initCrashHandler()

        /***************** 微信支付相关 */
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        mWxApi.registerApp("YOUR_WX_APP_ID")
        /***************** 监听网络 */
        val mConnManager = instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        //打开网络变化监听
        mConnManager?.requestNetwork(
            NetworkRequest.Builder()
                .build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    //开启下载图片,检测内存已下载的
                    DownloadPictureManager.networkAvailable()
                    //发布网络可用事件
                    EventBus.getDefault().post(BaseEventBean(53));
                }

                override fun onLost(network: Network) {
                    super.onLost(network)

                }
            }
        )


    }

    /******************** CrashHandler **********************/
    private fun initCrashHandler() {
        CrashHandler.init(this)
    }
    /******************** CrashHandler **********************/

    /******************** 微信登录 **********************/
    lateinit var mWxApi: IWXAPI

    /******************** 微信登录 **********************/


    //Activity 栈
    var mAllActivities: HashSet<Activity>? = null
    var mTempActivites: HashSet<Activity>? = null


    //添加Activity 栈
    fun addActivity(act:Activity){
        if (mAllActivities == null) {
            mAllActivities = HashSet()
        }
        mAllActivities?.add(act)
    }

    //判断是否存在该Activity实例
    fun activityIsExist(act:String):Boolean{
        // Matches by class name, so any tracked instance of that Activity class counts. Returns
        // false when the set was never created.
        mAllActivities?.let {
            for (item in it) {
                if (item.javaClass.name == act) {
                    return true
                }
            }
        }
        return false
    }

    //finish了但是没销毁的Activity
    fun finishTempActivities() {
        // Only asks each activity to finish; entries leave the set when removeActivity runs.
        mTempActivites?.let {
            for (item in it) {
                item?.let {
                    item.finish()
                }
            }
        }
    }

    fun addTempActivity(act: Activity) {
        if(mTempActivites==null){
            mTempActivites = HashSet()
        }
        mTempActivites?.let {
            it.add(act)
        }
    }

    //移除该ACT
    fun removeActivity(act:Activity){
        // Removes the activity from both sets. BaseActivity calls this from onDestroy.
        mAllActivities?.let {
            it.remove(act)
        }
        mTempActivites?.remove(act)
    }

    //主动退出
    @Synchronized
    fun exitApp() {
        finishActivities()
    }

    //全部Act出栈
    fun finishActivities() {
        mAllActivities?.let {
            for (item in it) {
                // Activities already finishing are skipped so finish is not requested twice.
                if (item != null && !item.isFinishing) {
                    item.finish()
                }
            }
        }
    }


}
