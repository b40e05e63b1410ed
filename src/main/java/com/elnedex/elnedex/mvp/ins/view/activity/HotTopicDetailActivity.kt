/*
 * Lists hot topics that arrive as a JSON string in a sticky event bus event with id 58, and opens
 * InsTopicDetailActivity for the tapped topic. mList is handed to the adapter in initWidget and is
 * cleared and refilled by onDataPost. Because the event is sticky, a value posted before this
 * screen subscribed is still delivered when it registers.
 */
package com.elnedex.elnedex.mvp.ins.view.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseActivity
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.mvp.ins.model.InsTopicBean
import com.elnedex.elnedex.mvp.ins.view.adapter.HotTopicAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_hot_topic_list.*
import org.greenrobot.eventbus.Subscribe

class HotTopicDetailActivity : BaseActivity() {
    private lateinit var mTopPictureAdapter: HotTopicAdapter
    private val mList = ArrayList<InsTopicBean>()
    override fun getLayoutId(): Int {
        return R.layout.activity_hot_topic_list
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        // The window is drawn under the status bar, so this spacer view is sized to the status bar
        // height to keep the content below it.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
        StatusBarUtil.setDarkMode(this)
    }

    override fun initWidget() {
        super.initWidget()
        mTvBack.setOnClickListener {
            finish()
        }
        mRvList.layoutManager = LinearLayoutManager(this)
        mTopPictureAdapter = HotTopicAdapter()
        mRvList.adapter = mTopPictureAdapter
        mTopPictureAdapter.setOnItemClickListener { _, _, i ->
            val bean = mTopPictureAdapter.data?.get(i)
            val intent = Intent(this, InsTopicDetailActivity::class.java)
            // Missing fields fall back to empty strings. "sub" is always false when opened from
            // this screen.
            intent.putExtra("id", bean?.topicId ?: "")
            intent.putExtra("sub", false)
            intent.putExtra("name", bean?.content ?: "")
            startActivity(intent)
        }
        mRvList.addItemDecoration(RecyclerItemDecoration(5, AppUtils.dp2px(46f)))
        mTopPictureAdapter.setNewData(mList)
    }

    @Subscribe(sticky = true)
    fun onDataPost(event: BaseEventBean) {
        when (event.eventId) {
            58 -> {
                // A blank string skips the update and leaves the current list as it is. eventObj
                // is cast to String for id 58.
                if (!(event.eventObj as String).isBlank()) {
                    val list = ArrayList<InsTopicBean>()
                    val type = object : TypeToken<ArrayList<InsTopicBean>>() {}.type
                    mList.clear()
                    // Gson can return null, for example for the JSON text "null", and the let
                    // below handles that. An empty array adds nothing, so mList stays empty after
                    // the clear.
                    val v = GsonUtil.mGson.fromJson<ArrayList<InsTopicBean>>(
                        event.eventObj as String, type
                    )
                    v?.let {
                        if (it.isNotEmpty())
                            list.addAll(it)
                    }
                    mList.addAll(list)
                }
            }
            else -> {
            }
        }
    }
}
