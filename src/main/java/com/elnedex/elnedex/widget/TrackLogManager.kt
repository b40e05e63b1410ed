/*
 * Records page views and user actions as one JSON event per line in a private log file, and
 * uploads that file in batches of at most 100. writeTrackLog and onlyChangePage share the current
 * and previous page fields, so the order of their calls decides each event's source page.
 * sendPageTrackLog(0) loads and deletes the file, then walks the lines batch by batch through
 * recursion from the success callback. A failed request writes its batch and all unsent lines back
 * through errorAction.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.Log
import com.elnedex.elnedex.App
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.rxSchedulerHelper
import java.io.File

object TrackLogManager {

    private var mFileName = "trackLog.txt"//轨迹日志存放的文件名


    /**
     * Resolved when the object is first touched, so App.instance and its API component must exist
     * before any call here.
     */
    var mRetrofitHelper: RetrofitHelper = App.instance.mApiComponent.getRetrofitHelper()

    var mSourcePage = ""//上一个页面
    /**
     * Holds the JSON of the last batch sent; it is cleared when that request fails, so the batch
     * can be sent again.
     */
    var mLastGson = ""//上一个上传的日志文本,如果和本次一样则不执行并且将发送截取的对象传到下一层
    var mTargetPage = ""//这次要显示的页面

    //来源标签,写入一次日志后清空
    var mSourceTag: String? = null
    /**
     * Not cleared after a write, so it is attached again to any later page-view event for the
     * three target pages that read it.
     */
    var mSourceId = ""//比如博主id品牌id
    var mIsAllowRepeated = false //允许重复写日志
    fun setmSourceId(id: String) {
        this.mSourceId = id
    }

    /**
     * 写轨迹日志
     */
    fun writeTrackLog(targetPage: String) {
        // Skips a repeat of the page already shown unless repeats were allowed. For example, with
        // mTargetPage "home", writeTrackLog("runway") writes source "home" and target "runway",
        // and a second writeTrackLog("runway") writes nothing.
        if (targetPage != mTargetPage || mIsAllowRepeated) {

            // The previous target becomes this event's source page, so the pair follows the last
            // pages passed to writeTrackLog or onlyChangePage.
            mSourcePage = mTargetPage
            mTargetPage = targetPage

            val bean = UserEventBean.ContentBean(mTargetPage, mSourcePage)
            val event = UserEventBean(bean, ApiConstants.PAGE_EVENT_CODE)
            if (mSourceTag != null) {
                event.content.source_tag = mSourceTag
                mSourceTag = null
            }

            if (mTargetPage == "blogger_detail") {
                event.content.blogger_id = mSourceId
            } else if (mTargetPage == "brand_detail") {
                event.content.brand_name = mSourceId
            } else if (mTargetPage == "runway") {
                event.content.runway_id = mSourceId
            }

            val gsonStr = GsonUtil.mGson.toJson(event)
            Log.d("writeTrackLog", gsonStr)
            try {
                createNewFile().appendText("$gsonStr\n")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mIsAllowRepeated = false
        }
    }


    /**
     * Moves the page pair forward without writing an event. After onlyChangePage("brand_detail"),
     * a writeTrackLog("brand_detail") writes nothing unless repeats were allowed, while the next
     * different page gets "brand_detail" as its source.
     */
    fun onlyChangePage(targetPage: String) {
        if (targetPage == mTargetPage)
            return

        mSourcePage = mTargetPage
        mTargetPage = targetPage

    }

    fun setSourceTag(sourceTag: String){
        mSourceTag = sourceTag
    }

    /**
     * Needs AppUtils.appContext to be set. The file is created when absent, and every writer
     * appends to it.
     */
    private fun createNewFile(): File {
        val appDir = AppUtils.appContext!!.getDir("log", Context.MODE_PRIVATE)
        val logFile = File(appDir, mFileName)
        if (!logFile.exists()) {
            logFile.createNewFile()
        }
        return logFile
    }

    /**
     * Lines of the current upload round, shared by the recursive calls and the network callbacks;
     * each position indexes into it.
     */
    private var mList: List<String>? = null
    /**
     * 用户上传日志轨迹,注意目前一次只能发送100条
     */
    fun sendPageTrackLog(position: Int) {
        val appDir = AppUtils.appContext!!.getDir("log", Context.MODE_PRIVATE)
        val logFile = File(appDir, mFileName)
        // A call at position 0 with the file present starts a new round: the file is read whole
        // and deleted, so events written during the upload land in a fresh file for the next
        // round. Calls at later positions reuse mList as loaded.
        if (logFile.exists() && position == 0) {
            //需要重新读取数据,防止丢数据
            mList = logFile.readLines()
            logFile.delete()
        }

        if (mList.isNullOrEmpty()) {//没数据就不走接口
            return
        }

        val eventList = arrayListOf<UserEventBean>()
        var nextIndex = position
        // Takes lines from position onward and stops after 100, leaving nextIndex at the first
        // unsent index. For example, 250 lines sent from 0 give batches 0–99, 100–199 and 200–249,
        // with nextIndex at 100, then 200, then 250.
        for (index in position until mList!!.size) {
            val bean = GsonUtil.mGson.fromJson(mList!![index], UserEventBean::class.java)!!
            eventList.add(bean)
            nextIndex++
            if (eventList.size >= 100) {//一次只发100个
                break
            }
        }


        val map = hashMapOf<String, String>()


        // A batch whose JSON matches the last one sent is not sent again, but the walk still moves
        // on when lines remain after it.
        if (mLastGson == GsonUtil.mGson.toJson(eventList)) {//当前发送的数据等于上一次发送的数据
            if (mList!!.size > nextIndex) {
                sendPageTrackLog(nextIndex)
            }
            return
        } else {
            // Recorded before the request resolves and cleared again if it fails.
            mLastGson = GsonUtil.mGson.toJson(eventList)
        }

        map["logStr"] = GsonUtil.mGson.toJson(eventList)
        mRetrofitHelper.sendTrackLog(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<Boolean>>(null) {
                    override fun onSuccess(mData: BaseResponse<Boolean>) {
                        mData.success == true
                        //如果还有未传入的退回等待区则再次执行
                        if (mList!!.size > nextIndex) {
                            sendPageTrackLog(nextIndex)
                        } else {
                            // Once the last batch succeeds, the round ends with an empty list, so
                            // a later call at a nonzero position sends nothing.
                            mList = emptyList()
                        }
                    }

                    // The failed batch goes back into the file for the next round at position 0.
                    // Later batches of this round go back into the file with it.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Clearing it lets the same batch pass the duplicate check when it is read
                        // back from the file.
                        mLastGson = ""
                        //上传失败则将数据储存起来
                        errorAction(ArrayList(eventList + mList.orEmpty().drop(nextIndex).map { GsonUtil.mGson.fromJson(it, UserEventBean::class.java) }))

                    }
                })
    }

    /**
     * Appends each event as its own JSON line, which keeps the one-event-per-line shape that
     * sendPageTrackLog parses; a failing write skips only that event.
     */
    fun errorAction(eventList: ArrayList<UserEventBean>) {
        eventList.forEach {
            try {
                createNewFile().appendText(GsonUtil.mGson.toJson(it) + "\n")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 事件码
     */
    object EventId {
        object MediaList {
            object Extra {
                const val IC_MORE = 5000018 //大图列表"更多"
            }
        }
    }

    /**
     * 用户事件
     */
    fun writeUserTrackLog(
        targetPage: String? = null, sourceTag: String? = null, targetTag: String? = null, dataType: String? = null,
        code: Int? = null, list: List<String?>? = null
    ) {
        val contentBean = UserEventBean.ContentBean(targetPage, "", targetTag, source_tag = sourceTag, data_type = dataType)
        // How list is read depends on code. Each branch fills its fields only when list has
        // exactly the expected size, so any other size, a null list or an unmatched code leaves
        // just the common fields.
        when (code) {
            ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE -> {
                if (list != null && list.size == 2) {
                    contentBean.page_index = list[0]
                    contentBean.data_count = list[1]
                }
            }
            ApiConstants.BLOGGER_FOLLOW_EVENT_CODE -> {
                if (list != null && list.size == 2) {
                    contentBean.source_page = list[0]
                    contentBean.blogger_id = list[1]
                }
                // For a follow on the blogger detail page, the tracked previous page replaces any
                // source page passed in list.
                if (contentBean.target_page == "blogger_detail")
                    contentBean.source_page = mSourcePage
            }
            ApiConstants.FAVORITES_LONG_CLICK_EVENT_CODE -> {
                if (list != null && list.size == 1) {
                    contentBean.favorites_id = list[0]
                }
            }
            ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE -> {
                if (list != null && list.size == 2) {
                    contentBean.blog_id = list[0]
                    contentBean.union_id = list[1]
                }
            }
            ApiConstants.PICTURE_DOWNLOAD_ALL_CLICK_EVENT_CODE -> {
                if (list != null && list.size == 2) {
                    contentBean.blog_id = list[0]
                    contentBean.union_id = list[1]
                }
            }
            ApiConstants.PICTURE_COLLECT_CLICK_EVENT_CODE -> {
                if (list != null && list.size == 2) {
                    contentBean.blog_id = list[0]
                    contentBean.union_id = list[1]
                }
            }
            ApiConstants.BRAND_FOCUS_EVENT_CODE -> {
                if (list != null && list.size == 1) {
                    contentBean.brand_name = list[0]
                }
            }
            ApiConstants.BATCH_DETAIL_CLICK_EVENT_CODE -> {
                if (list != null && list.size == 2) {
                    contentBean.id = list[0]
                    contentBean.quantity = list[1]
                }
            }
            ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE -> {
                if (list != null && list.size == 3) {
                    contentBean.blog_id = list[0]
                    contentBean.union_id = list[1]
                    contentBean.item_index = list[2]
                }
            }
            ApiConstants.FILTER_PARAMS_FINISH_EVENT_CODE -> {
                if (list != null && list.size == 1) {
                    contentBean.filter_params = list[0]
                }
            }
            ApiConstants.PICTURE_TAG_BLOGGER_INCLUDE_CLICK_EVENT_CODE -> {
                if (list != null && list.size == 1) {
                    contentBean.blogger_name = list[0]
                }
            }
            ApiConstants.SEARCH_RESULT_LIST_CLICK_EVENT_CODE,ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE -> {
                if (list != null && list.size == 1) {
                    contentBean.item_index = list[0]
                }
            }
            ApiConstants.MY_FOLLOW_SEARCH_CLICK_CODE->{
                if (list != null && list.size == 1) {
                    contentBean.sub_page = list[0]
                }
            }
            ApiConstants.MY_FOLLOW_SORT_CLICK_CODE->{
                if (list != null && list.size == 1) {
                    contentBean.sub_page = list[0]
                }
            }
        }
        val event = UserEventBean(contentBean, code ?: 0)

        val gsonStr = GsonUtil.mGson.toJson(event)
        Log.d("writeUserTrackLog", gsonStr)
        try {
            createNewFile().appendText("$gsonStr\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
