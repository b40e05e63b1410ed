/*
 * Queues picture download tasks, runs at most one background download pass at a time, and reports
 * progress over EventBus as 52 events. Tasks are grouped by the sourceType and sourceId pair, and
 * progress counts add up all pictures of every task in a group. addDownloadTask queues a task,
 * posts its starting counts and calls executeTask, which hands the live task list to
 * DownLoadUtils.download on a new thread. checkAndRefresh reports each group's progress and drops
 * finished groups. removeDownloadTask only marks a group, and onResetList drops it later.
 * onNetworkErrorStop and networkAvailable flip mIsNetError and let the next executeTask start a
 * new pass.
 */
package com.elnedex.elnedex.download

import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.PhotoUtils
import com.elnedex.elnedex.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList

object DownloadPictureManager {
    const val SOURCE_TYPE_FAVORITES = 1
    const val SOURCE_TYPE_BRAND = 2
    const val SOURCE_TYPE_PUBLISH = 3
    const val SOURCE_TYPE_MARKET = 4

    const val PICTURE_DOWNLOAD_NONE = 0
    const val PICTURE_DOWNLOAD_SUCCESS = 1
    const val PICTURE_DOWNLOAD_ERROR = 2

    const val DOWNLOADING = 1
    const val DOWNLOAD_NET_ERROR = 2
    const val DOWNLOAD_SUCCESS = 3

    const val EXECUTE_STATUS_NORMAL = 1
    const val EXECUTE_STATUS_RESET_DATA = 2

    /**
     * Set just before a download thread starts, and cleared only by onNetworkErrorStop and
     * onResetList; while true, executeTask starts nothing.
     */
    var mIsRunning: Boolean = false
    var mIsNetError: Boolean = false
    /**
     * Set to EXECUTE_STATUS_RESET_DATA by removeDownloadTask and back to normal by addDownloadTask
     * and onResetList; nothing in this object reads it.
     */
    var mExecuteStatus = EXECUTE_STATUS_NORMAL

    // Both lists are changed on the UI thread and walked on the download thread.
    private var mDownloadTasks = CopyOnWriteArrayList<DownloadPictureTaskModel>()
    var mNeedClearTask = CopyOnWriteArrayList<DownloadPictureTaskModel>()

    /**
     * 添加下载任务
     */
    fun addDownloadTask(task: DownloadPictureTaskModel) {
        // Added before posting so the counts sent by postInitUIEvent already include this task's
        // pictures.
        mDownloadTasks.add(task)
        postInitUIEvent(task)
        mExecuteStatus = EXECUTE_STATUS_NORMAL
        executeTask()
    }

    private fun postInitUIEvent(task: DownloadPictureTaskModel) {
        val allTaskUrls = getUrlListFromTask(task)
        // Example: a group with 5 pictures, 2 already at PICTURE_DOWNLOAD_SUCCESS, gives needCount
        // 3 and posts 2 done of 5.
        val needDownloadUrls = allTaskUrls.filter { it.downloadStatus == PICTURE_DOWNLOAD_NONE }
        val needCount = needDownloadUrls.size
        val status = if (mIsNetError) {
            PICTURE_DOWNLOAD_ERROR
        } else {
            PICTURE_DOWNLOAD_SUCCESS
        }
        EventBus.getDefault().post(
            BaseEventBean(
                52,
                PictureDownloadPageStatusModel(
                    status,
                    task.sourceType ?: 0,
                    task.sourceId,
                    allTaskUrls.size - needCount,
                    allTaskUrls.size
                )
            )
        )
    }

    private fun getUrlListFromTask(task: DownloadPictureTaskModel): ArrayList<PictureDownloadModel> {
        // Keys are compared with ==, so null matches null; tasks with null or empty urls add
        // nothing.
        val generateList = mDownloadTasks.filter {
            it.sourceType == task.sourceType && it.sourceId == task.sourceId
        }
            .map { it.urls }
            .filterNotNull()
            .filter { it.isNotEmpty() }
            .flatten()
        val allTaskUrls = ArrayList<PictureDownloadModel>()
        allTaskUrls.addAll(generateList)
        return allTaskUrls
    }

    /**
     * 清空已经完成的任务
     */
    private fun clearOverTask(sourceType: Int?, sourceId: String?) {
        // Groups with a null type or blank id are never removed here.
        if (sourceId.isNullOrBlank() || sourceType == null) return
        mDownloadTasks.removeAll(mDownloadTasks.filter {
            it.sourceId == sourceId && it.sourceType == sourceType
        })
        // The removal mark is dropped too, so a later group with the same keys is not reset by a
        // stale mark.
        mNeedClearTask.removeAll(mNeedClearTask.filter { it.sourceId == sourceId && it.sourceType == sourceType })
    }

    fun removeDownloadTask(sourceType: Int?, sourceId: String?) {
        // Only marks a group that is queued; the tasks stay until onResetList runs. The same pair
        // can be marked more than once.
        if (mDownloadTasks.none { it.sourceId == sourceId && it.sourceType == sourceType }) return
        mNeedClearTask.add(DownloadPictureTaskModel(sourceType = sourceType, sourceId = sourceId))
        mExecuteStatus = EXECUTE_STATUS_RESET_DATA
    }

    fun executeTask() {
        // Both branches run the checks on the UI thread, so mIsRunning is read and set from one
        // thread and at most one pass starts per clear of the flag.
        if (!AppUtils.isUIThread) {
            AppUtils.runOnUI(Runnable {
                if (mDownloadTasks.isEmpty()) return@Runnable
                if (mIsRunning) return@Runnable
                mIsRunning = true
                Thread { DownLoadUtils.download(mDownloadTasks) }.start()
            })
        } else {
            if (mDownloadTasks.isEmpty()) return
            if (mIsRunning) return
            mIsRunning = true
            Thread { DownLoadUtils.download(mDownloadTasks) }.start()
        }
    }

    /**
     * A failure while connected leaves the picture at PICTURE_DOWNLOAD_ERROR, which no longer
     * counts as pending. A failure while offline resets it to PICTURE_DOWNLOAD_NONE so it stays
     * pending.
     */
    fun downloadAndSave(pictureBean: PictureDownloadModel) {
        try {
            PhotoUtils.batchSave(pictureBean.url)
            pictureBean.downloadStatus = PICTURE_DOWNLOAD_SUCCESS
        } catch (e: Exception) {
            if (NetworkUtils.isConnected(App.instance)) {
                pictureBean.downloadStatus = PICTURE_DOWNLOAD_ERROR
                e.printStackTrace()
            } else {                pictureBean.downloadStatus = PICTURE_DOWNLOAD_NONE
            }
        }
    }

    /**
     * Returns true once the group has no pending pictures or was reset by onResetList, false while
     * pictures are still pending.
     */
    fun checkAndRefresh(downloadTask: DownloadPictureTaskModel): Boolean {
        val allTaskUrls = getUrlListFromTask(downloadTask)
        val needCount = allTaskUrls.filter { it.downloadStatus == PICTURE_DOWNLOAD_NONE }.size
        return if (needCount == 0) {
            // Example: 4 pictures, 3 at success and 1 at error give needCount 0 and errorCount 1,
            // so the download_error toast is shown.
            val errorCount = allTaskUrls.filter { it.downloadStatus == PICTURE_DOWNLOAD_ERROR }.size
            AppUtils.runOnUI(Runnable {
                if (errorCount > 0) {
                    ToastUtils.showToast(AppUtils.getString(R.string.download_error))
                } else {
                    ToastUtils.showToast(AppUtils.getString(R.string.download_success))
                }
            })
            clearOverTask(downloadTask.sourceType, downloadTask.sourceId)
            EventBus.getDefault().post(
                BaseEventBean(
                    52,
                    PictureDownloadPageStatusModel(
                        DOWNLOAD_SUCCESS,
                        downloadTask.sourceType ?: 0,
                        downloadTask.sourceId
                    )
                )
            )
            true
        } else {
            // The mark is only checked while pictures are still pending; a group that finishes
            // first is cleared, mark included, by clearOverTask.
            if (mNeedClearTask.firstOrNull { it.sourceId == downloadTask.sourceId && it.sourceType == downloadTask.sourceType } != null) {
                onResetList()
                return true
            }
            EventBus.getDefault().post(
                BaseEventBean(
                    52,
                    PictureDownloadPageStatusModel(
                        DOWNLOADING,
                        downloadTask.sourceType ?: 0,
                        downloadTask.sourceId,
                        allTaskUrls.size - needCount,
                        allTaskUrls.size
                    )
                )
            )
            false
        }
    }

    /**
     * Calls the callback only while the group has pending pictures. The model it passes carries
     * type 0 and a null id.
     */
    fun checkHasDownloadTask(sourceType: Int, sourceId: String, function: (PictureDownloadPageStatusModel) -> Unit) {
        val generateList = mDownloadTasks.filter {
            sourceType == it.sourceType && sourceId == it.sourceId
        }
            .map { it.urls!! }
            .flatten()
        val needDownloadCount = generateList.filter { it.downloadStatus == PICTURE_DOWNLOAD_NONE }
        if (needDownloadCount.isNotEmpty()) {
            val status = if (mIsNetError) DOWNLOAD_NET_ERROR else DOWNLOADING
            function.invoke(PictureDownloadPageStatusModel(status, 0, null, generateList.size - needDownloadCount.size, generateList.size))
        }
    }

    /**
     * 断网时，停止下载图片
     */
    fun onNetworkErrorStop() {
        // Only flags change here. Clearing mIsRunning lets a later executeTask start a new
        // download thread.
        mIsRunning = false
        mIsNetError = true
        EventBus.getDefault().post(
            BaseEventBean(
                52,
                PictureDownloadPageStatusModel(DOWNLOAD_NET_ERROR)
            )
        )
    }

    /**
     * 重置下载列表
     */
    fun onResetList() {
        // Each mark removes every queued task with the same type and id.
        mNeedClearTask.forEach {
            mDownloadTasks.removeAll(mDownloadTasks.filter { task ->
                it.sourceId == task.sourceId && it.sourceType == task.sourceType
            })
        }

        KhLog.e("清楚了")
        mNeedClearTask.clear()
        // Cleared before executeTask, or the call would return at once because a pass already
        // looks to be running.
        mIsRunning = false
        mExecuteStatus = EXECUTE_STATUS_NORMAL
        executeTask()
    }

    /**
     * 网络可用
     */
    fun networkAvailable() {
        mIsNetError = false
        // Returns without starting a thread when no tasks are queued or a pass is still marked
        // running.
        executeTask()
    }
}
