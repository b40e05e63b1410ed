/*
 * Shows system Toasts with custom layouts: a plain text one, and one with a cover image that links
 * to a favorites detail screen. The image variant records the activity, id, text and show time in
 * shared fields. It also widens the toast window through reflection and posts an
 * EventBaseTouchModel(true) on the default EventBus. isShowing, getToastHeight and
 * getToastLocation report on the latest toast, and onToastClick opens FavoritesDetailActivity at
 * most once per image toast.
 */
package com.elnedex.elnedex.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesDetailActivity
import com.elnedex.elnedex.mvp.home.model.EventBaseTouchModel
import java.lang.reflect.Field
import org.greenrobot.eventbus.EventBus

 object ToastUtils {

    var context: Context = AppUtils.getAppContext()
    var mTvToast: TextView? = null
    var mToast: Toast? = null
    var mText: String?= null
     var mActivity: Activity?= null
    var mShowTime: Long = 0   //记录toast显示的时间
     var mId: String?= null
     var mIsClick : Boolean = false //Toast弹窗的点击事件是否生效
     var mIsAlreadyClick : Boolean = false //Toast弹窗的点击事件是否已经点击过

    fun showToast(text: String?) {
        if (text.isNullOrBlank()) return
        // Creates a fresh Toast on each call, so mToast refers to the latest one.
        mToast = Toast(context)
        mToast?.setGravity(Gravity.TOP, 0, AppUtils.dp2px(56f))
        mToast?.duration = Toast.LENGTH_LONG
        //显示view
        val view = LayoutInflater.from(context).inflate(R.layout.layout_common_toast, null)
        mTvToast = view.findViewById<TextView>(R.id.mTvContent)
        mToast?.view = view
        mTvToast?.text = text
        mToast?.show()

        // Plain toasts are not clickable, so isShowing returns false after one of them.
        mIsClick = false
        mIsAlreadyClick = false
    }

     fun showToast(activity: Activity,text: String?, mId: String?,  img: String? , type: String?= null) {
         if (text.isNullOrBlank()) return
         mToast = Toast(context)
         mToast?.setDuration(Toast.LENGTH_LONG)
         mToast?.setGravity(Gravity.TOP, 0, AppUtils.dp2px(68f))
         //显示view
         val view = LayoutInflater.from(context).inflate(R.layout.layout_common_toast_with_img, null)
         mTvToast = view.findViewById<TextView>(R.id.mTvContent)
         mToast?.setView(view)

         GlideUtil.loadImage(img, view.findViewById(R.id.mIvCover), AppUtils.dp2px(40f))

         // type selects the prefix string: "isCopy", "isMove", or any other value including null
         // for the collected message; the given text is appended to it.
         when (type) {
             "isCopy" -> mTvToast?.text = AppUtils.getString(R.string.copy_success_to_favorites) + text
             "isMove" -> mTvToast?.text = AppUtils.getString(R.string.collected_move_to_favorites) + text
             else -> mTvToast?.text = AppUtils.getString(R.string.collected_success_to_favorites) + text
         }

         this.mId = mId
         this.mText = text
         this.mActivity = activity

         try {
             // Reads the toast's private mTN object and then its window params to set the width to
             // MATCH_PARENT; any reflection failure is caught, and the toast still shows at its
             // default width.
             val mTN = getField(mToast!!, "mTN")
             if (mTN != null) {

                 val mParams = getField(mTN, "mParams")
                 if (mParams != null
                         && mParams is WindowManager.LayoutParams) {

                     val params = mParams as WindowManager.LayoutParams
                     params.width = ViewGroup.LayoutParams.MATCH_PARENT

                 }
             }
         } catch (e: Exception) {
             e.printStackTrace()
         }

         mToast?.show()
         mShowTime = System.currentTimeMillis()
         EventBus.getDefault().post(EventBaseTouchModel(true))

         mIsClick = true
         mIsAlreadyClick = false
     }

     /**
      * Looks up the field on the object's own class only, not on superclasses, and makes it
      * accessible before reading it.
      */
     private fun getField(`object`: Any, fieldName: String): Any? {
         var field: Field? = null
         var localClass: Class<*> = `object`.javaClass
         field = localClass.getDeclaredField(fieldName)


         if (field != null) {
             field.isAccessible = true
             val o = field.get(`object`)
             return o
         }
         return null
     }

     fun isShowing(): Boolean{
         KhLog.d("${System.currentTimeMillis()}" + "- $mShowTime" + "  ")
         // True only within 3500 ms of the last image toast; for example, 1200 ms after showing it
         // gives true and 4000 ms gives false.
         return ((System.currentTimeMillis() - mShowTime) < 3500) && mIsClick
     }

     fun getToastHeight(): Int{
         // Returns 0 when there is no view, or before the view has been laid out.
         return if(mToast?.view != null && (mToast?.getView()?.height != null)) mToast?.view?.height ?: 0 else  0
     }

     fun onToastClick() {
         // Ignored during fast repeated taps and after the first accepted tap on the same toast.
         if (AppUtils.isFastClick()) return
         if(mIsAlreadyClick) return
         mIsAlreadyClick = true

         val i = Intent(mActivity, FavoritesDetailActivity::class.java)
         i.putExtra("id", mId)
         i.putExtra("name", mText)
         mActivity?.startActivity(i)
     }

     //获得吐司在屏幕上的位置Y值
     fun getToastLocation(): Int {
         val toastLocation = IntArray(2)
         mToast?.view?.getLocationOnScreen(toastLocation)
         // Index 1 is the Y coordinate; it stays 0 when there is no toast view.
         return toastLocation[1]
     }
}
