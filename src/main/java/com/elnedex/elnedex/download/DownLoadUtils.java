/*
 * Downloads pictures for a task list one item at a time, steered by status fields on the
 * DownloadPictureManager singleton. It walks each task's URL models, downloads those with status
 * 0, and after each download asks the manager whether the task is complete; if so it hands control
 * back to executeTask. Execute status 2 resets the manager's list and stops, a lost network stops
 * with an error, and a full pass clears the running flag.
 */
package com.elnedex.elnedex.download;

import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.elnedex.elnedex.App;

import java.util.ArrayList;
import java.util.List;

public class DownLoadUtils {
    public static void download(List<DownloadPictureTaskModel> list) {
        for (int i = 0; i < list.size(); i++) {
            // Status 2 is checked before each task and again before each item, so a stop request
            // takes effect between single downloads, never during one.
            if (DownloadPictureManager.INSTANCE.getMExecuteStatus() == 2) {
                DownloadPictureManager.INSTANCE.onResetList();
                return;
            }

            DownloadPictureTaskModel mTask = list.get(i);
            ArrayList<PictureDownloadModel> dList = mTask.getUrls();
            // Tasks with a null or empty URL list are skipped.
            if (dList == null || dList.isEmpty()) {
                continue;
            }
            for (PictureDownloadModel inner : dList) {
                if (DownloadPictureManager.INSTANCE.getMExecuteStatus() == 2) {
                    DownloadPictureManager.INSTANCE.onResetList();
                    return;
                }
                // Only items with download status 0 are fetched; other items are passed over
                // without a network check.
                if (inner.getDownloadStatus() == 0) {
                    // Connectivity is checked before each pending item, so a drop partway through
                    // a list stops at the next pending item.
                    if (!NetworkUtils.isConnected(App.instance)) {
                        DownloadPictureManager.INSTANCE.onNetworkErrorStop();
                        return;
                    }
                    DownloadPictureManager.INSTANCE.downloadAndSave(inner);
                    // When checkAndRefresh returns true, the running flag is cleared and status
                    // set to 1 before executeTask runs, and this loop returns without visiting the
                    // remaining tasks.
                    boolean result = DownloadPictureManager.INSTANCE.checkAndRefresh(mTask);
                    if (result) {
                        DownloadPictureManager.INSTANCE.setMIsRunning(false);
                        DownloadPictureManager.INSTANCE.setMExecuteStatus(1);
                        DownloadPictureManager.INSTANCE.executeTask();
                        return;
                    }
                }
            }
        }
        // Reached only when every task was walked with no stop, network error or true
        // checkAndRefresh.
        DownloadPictureManager.INSTANCE.setMIsRunning(false);
    }
}
