/*
 * A screen for editing a favorites collection's name and description, which also shows member
 * avatars and the actions open to a manager. initPresenter attaches this view, ties the confirm
 * button to the name field, then passes the launch intent to the presenter. The presenter answers
 * through the view callbacks below: initEditValue fills the fields and builds the avatar list, and
 * the info callbacks set control visibility and the avatars. Save and delete post EventBus ids and
 * close the screen, while an incoming event 35 asks the presenter to reload the info.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.impl.EditFavoritesContract
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.mvp.favorites.presenter.EditFavoritesPresenter
import com.elnedex.elnedex.mvp.favorites.view.adapter.EditMembersAvatarAdapter
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.activity_edit_favorites.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EditFavoritesActivity : BaseInjectActivity<EditFavoritesPresenter>(), EditFavoritesContract.View {

    /**
     * Replaced by a new dialog on every tap of the delete label.
     */
    var mDialogCommon: CommonBottomDialog? = null
    /**
     * Created only in initEditValue; until then the safe calls to setNewData do nothing, so
     * avatars that arrive earlier are dropped.
     */
    private var mMembersAvatarAdapter: EditMembersAvatarAdapter? = null

    override fun initStatusBar() {
        StatusBarUtil.setColor(this,-1,0)
    }


    override fun initPresenter() {
        mPresenter.attachView(this)
        // The confirm button stays enabled only while the name has a non-blank character; a name
        // of "  " disables it.
        mEtName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                mTvCreate.isEnabled = !editable.isNullOrBlank()
            }

            override fun beforeTextChanged(
                charsequence: CharSequence?,
                i: Int,
                j: Int,
                k: Int
            ) {

            }

            override fun onTextChanged(
                charsequence: CharSequence?,
                i: Int,
                j: Int,
                k: Int
            ) {

            }
        })
        // Runs after the watcher is added, so any text the presenter sets through the callbacks
        // also updates the button state.
        mPresenter.init(intent)
    }

    override fun onResume() {
        super.onResume()
        TrackLogManager.writeTrackLog("favorites_edit")

    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun onGetFavoritesInfoSuccess(value: PictureFavoritesBean?) {
        mEtName.setText(value?.name)
        mEtDes.setText(value?.memo)
        val length = value?.name?.length?:0
        if (length>0){
            // cursor position is capped at 200 characters
            val maxLength = if(length>200)200 else length
            mEtName.setSelection(maxLength)
        }

        // Both flags are read through SpUserInfoUtils delegates under the keys personal_team and
        // only_self_team.
        var mPersonalTeam: Boolean by SpUserInfoUtils("personal_team", true)
        var onlySelfTeam: Boolean by SpUserInfoUtils("only_self_team", false)
        // For a personal team only the delete controls are hidden, and the members section keeps
        // its layout visibility.
        if (mPersonalTeam) {
            mTvLabelDelete.visibility = View.GONE
            mTvDelete.visibility = View.GONE
        } else {

            mTvMembersTitle.visibility = View.VISIBLE
            mClMembers.visibility = View.VISIBLE
            mViewMembersLine.visibility = View.VISIBLE
            // A manager always sees delete. The add icon needs only_self_team to be false, and
            // move-manager also needs a non-empty userDOList.
            if (value?.manager == true) {
                if (onlySelfTeam.not()) {
                    mTvIconAdd.visibility = View.VISIBLE
                    if (!value.userDOList.isNullOrEmpty()) {
                        mClMoveManager.visibility = View.VISIBLE
                    }
                }
                mTvLabelDelete.visibility = View.VISIBLE
                mTvDelete.visibility = View.VISIBLE
            } else {
                mTvIconAdd.visibility = View.GONE
                mTvLabelDelete.visibility = View.GONE
                mTvDelete.visibility = View.GONE
                mClMoveManager.visibility = View.GONE
            }

        }

        // The owner's avatar comes first, then the members' avatars, with null and blank entries
        // skipped. Owner "a" with members [null, " ", "b"] gives ["a", "b"].
        val avatars =ArrayList<String>()
        value?.userDO?.avatar?.apply {
            if(this.isNotBlank()){
                avatars.add(this)
            }
        }
        value?.userDOList?.forEach {
            it?.avatar?.apply {
                if(this.isNotBlank()){
                    avatars.add(this)
                }
            }
        }
        mMembersAvatarAdapter?.setNewData(avatars)
    }

    /**
     * Unlike the first load, this ignores both stored flags: it always shows the members section,
     * and it shows move-manager to any manager even when the member list is empty.
     */
    override fun onRefreshFavoritesInfo(value: PictureFavoritesBean?) {
        mClMembers.visibility = View.VISIBLE
        mViewMembersLine.visibility = View.VISIBLE
        mTvMembersTitle.visibility = View.VISIBLE
        if (value?.manager == true) {
            mTvIconAdd.visibility = View.VISIBLE
            mClMoveManager.visibility = View.VISIBLE
            mTvLabelDelete.visibility = View.VISIBLE
            mTvDelete.visibility = View.VISIBLE
        } else {
            mTvIconAdd.visibility = View.GONE
            mTvLabelDelete.visibility = View.GONE
            mTvDelete.visibility = View.GONE
            mClMoveManager.visibility = View.GONE
        }
        val avatars =ArrayList<String>()
        value?.userDO?.avatar?.apply {
            if(this.isNotBlank()){
                avatars.add(this)
            }
        }
        value?.userDOList?.forEach {
            it?.avatar?.apply {
                if(this.isNotBlank()){
                    avatars.add(this)
                }
            }
        }
        mMembersAvatarAdapter?.setNewData(avatars)
    }

    override fun initWidget() {
        mVlDes.visibility = View.VISIBLE
        mTvCreate.text = getString(R.string.confirm)
        mTvTitle.text = getString(R.string.edit_favorites)

        mTvDelete.setOnClickListener {
            // Confirming the dialog asks the presenter to delete, then dismisses the dialog; the
            // result comes back through onDeleteSuccess or onDeleteError.
            mDialogCommon = CommonBottomDialog(
                this,
                R.layout.dialog_delete_favorites, { ->
                    mPresenter.deleteFavorites()
                    mDialogCommon?.dismiss()
                })

            mDialogCommon?.show()
        }

        mTvCreate.setOnClickListener {
            // Both values are trimmed and passed description first, name second.
            val mDescStr = mEtDes.text.trim().toString()
            val mNameStr = mEtName.text.trim().toString()
            mPresenter.saveFavoritesInfo(mDescStr, mNameStr)

        }

        AppUtils.openKeybord(mEtName, this)
        mClMoveManager.setOnClickListener {
            val intent = Intent(this,MoveFavoritesActivity::class.java)
            // Both the move-manager and add-member screens receive the presenter's mId under the
            // "id" extra.
            intent.putExtra("id",mPresenter.mId)
            startActivity(intent)
        }
        mTvIconAdd.setOnClickListener {
            val intent = Intent(this,FavoritesMembersActivity::class.java)
            intent.putExtra("id",mPresenter.mId)
            startActivity(intent)
        }
    }

    /**
     * A null name or description becomes an empty field, with the cursor placed the same way as in
     * onGetFavoritesInfoSuccess.
     */
    override fun initEditValue(mName: String?, mDes: String?) {
        mEtName.setText(mName?:"")
        mEtDes.setText(mDes?:"")
        val length = mName?.length?:0
        if (length>0){
            val maxLength = if(length>200)200 else length
            mEtName.setSelection(maxLength)
        }
        // The avatar list scrolls horizontally and is not reversed.
        mRvMembers.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        mMembersAvatarAdapter = EditMembersAvatarAdapter(R.layout.item_edit_members_avatar)
        mRvMembers.adapter = mMembersAvatarAdapter
    }

    override fun onSaveSuccess() {
        // Ids 2 and 5 are posted before the toast and finish.
        EventBus.getDefault().post(BaseEventBean(2))
        EventBus.getDefault().post(BaseEventBean(5))
        ToastUtils.showToast(getString(R.string.update_success))
        finish()
    }

    override fun onDeleteSuccess() {
        ToastUtils.showToast(getString(R.string.delete_success))
        // A delete posts ids 3 and 7, a different pair from a save.
        EventBus.getDefault().post(BaseEventBean(3))
        EventBus.getDefault().post(BaseEventBean(7))
        finish()
    }

    override fun onDeleteError(errorDesc: String?) {
        ToastUtils.showToast(errorDesc)
    }

    @Subscribe
    fun onEventBusPost(event: BaseEventBean){
        // Only id 35 is handled and every other id is ignored. It reloads the info with true, and
        // the result comes back through the refresh callback.
        when(event.eventId){
            35->{
                mPresenter.getFavoritesInfo(true)
            }
        }
    }

    override fun finish() {
        super.finish()
        // The screen closes with the pop-close exit animation and no enter animation.
        overridePendingTransition(0,R.anim.activity_pop_close)
    }


    override fun getLayoutId(): Int = R.layout.activity_edit_favorites


}
