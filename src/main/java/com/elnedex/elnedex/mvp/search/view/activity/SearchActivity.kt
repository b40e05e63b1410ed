/*
 * Runs the search screen, which switches between a start mode and a result mode. The start mode
 * shows an editable field, search history, hot words and live suggestions; the result mode shows
 * the query as a label above six result tabs in a ViewPager. Setup waits for the presenter's
 * history callback, and either history callback then calls initRootView. Every search path ends in
 * showSearchResultView or doSearch. These record history and send the query to the current tab's
 * fragment, or first ask the presenter which tab to open. The presenter answers through the
 * showXxxPage callbacks.
 */
package com.elnedex.elnedex.mvp.search.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.Transition
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.photo.view.CameraActivity
import com.elnedex.elnedex.mvp.search.impl.SearchContract
import com.elnedex.elnedex.mvp.search.model.HotSearchWordBean
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams
import com.elnedex.elnedex.mvp.search.presenter.SearchPresenter
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.mvp.search.view.adapter.HotSearchTagAdapter
import com.elnedex.elnedex.mvp.search.view.adapter.SearchLikeKeywordsAdapter
import com.elnedex.elnedex.mvp.search.view.fragment.SearchBloggerTypeFragment
import com.elnedex.elnedex.mvp.search.view.fragment.SearchBrandTypeFragment
import com.elnedex.elnedex.mvp.search.view.fragment.SearchComprehensiveFragment
import com.elnedex.elnedex.mvp.search.view.fragment.SearchPictureFragment
import com.elnedex.elnedex.mvp.search.view.fragment.SearchPublishTypeFragment
import com.elnedex.elnedex.mvp.search.view.fragment.SearchTopicFragment
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.Subscribe

/**
 * 搜索入口页面(搜索)
 */
class SearchActivity : BaseInjectActivity<SearchPresenter>(), SearchContract.View {

    /**
     * Keyword passed in through the "category" extra; when it is not blank the screen opens
     * straight in result mode.
     */
    private var mKeyWords: String? = null
    /**
     * Search history, newest first; loaded by the presenter and rewritten by addHistory, capped at
     * 150 entries.
     */
    private var mTagList: ArrayList<String>? = null
    var mDisposable: Disposable? = null
    /**
     * Query and filter values shared with the picture and comprehensive tabs; replaced by the
     * filter screen's result and reset by doSearch when the keyword changes.
     */
    private var mSearchParams = SearchFilterRequestParams()
    private var mFragment = ArrayList<Fragment>()
    private var mHotSearchTagAdapter: HotSearchTagAdapter? = null
    private var mKeywordsAdapter: SearchLikeKeywordsAdapter? = null
    /**
     * Tab index taken from the "type" extra. It selects the first tab and the tab strip's tab
     * after each search, and values 3 and 4 also change the hint.
     */
    private var mEntertype = 0
    /**
     * Last keyword actually searched; used to restore the field and the result view when the user
     * cancels editing.
     */
    private var mSaveKeyWords = ""
    /**
     * Becomes true once updateEditView(false) has shown results; it makes Cancel return to the
     * results instead of closing the screen.
     */
    private var mIsFromEdit = false
    /**
     * False right after a search or a tap on the label; set to true by typing or Back. It controls
     * the clear-result log in onEventBusPost.
     */
    private var mIsChangeInput = false
    /**
     * True when the screen was opened with a keyword; Back then closes the screen instead of
     * reopening the editor.
     */
    private var mIsSearchWithKey = false
    /**
     * From the "isNeedDistribute" extra; when set, a new search first asks the server which tab to
     * show.
     */
    private var mIsNeedDistribute = false
    var mGuide: Guide? = null

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    /**
     * Only the history is requested here; the view setup in initRootView runs from the history
     * callbacks, so it waits for that result.
     */
    override fun initWidget() {
        super.initWidget()
        mIsNeedDistribute = intent?.getBooleanExtra("isNeedDistribute", false) ?: false
        mPresenter.getHistoryWord()

    }

    /**
     * Called once from either history callback, after mTagList is known, so the fragments and
     * history tags are built with the loaded data.
     */
    private fun initRootView() {

        mKeyWords = intent?.getStringExtra("category")
        mEntertype = intent?.getIntExtra("type", 0) ?: 0
        if (mEntertype == 3) {
            etSearch.hint = getString(R.string.search_brand)
        } else if (mEntertype == 4) {
            etSearch.hint = getString(R.string.search_blogger_tips)
        }
        initFragment(mEntertype)
        initView()
        mPresenter.initSearchView(etSearch)
        // Opened with a keyword, the screen goes straight to result mode. The tab strip is hidden
        // and paging is disabled, the keyword is saved to history, and no distribute request is
        // made.
        if (!mKeyWords.isNullOrBlank()) {
            mSlSearch.visibility = View.GONE
            vpSearchResult.isScrollEnabled(false)
            mSaveKeyWords = mKeyWords ?: ""
            etSearch.setText(mKeyWords)
            setTextSelection(mKeyWords)
            tvSearch.text = mKeyWords
            etSearch.visibility = View.GONE
            tvSearch.visibility = View.VISIBLE
            closeInputSoft()
            mIsSearchWithKey = true
            tvBack.visibility = View.VISIBLE
            tvCancel.visibility = View.GONE
            onViewPageSelected()
            updateEditView(false)
            addHistory(mKeyWords ?: "")
            showResultGuide()
        }
        if (mIsSearchWithKey) {
            mTvIconCamera.visibility = View.GONE
        }
        mTvIconCamera.setOnClickListener {
            val intent = Intent(this@SearchActivity, CameraActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
        // The enter transition is held until the first pre-draw, so it starts only once the
        // laid-out views exist. The listener then removes itself so this runs only once.
        postponeEnterTransition()
        window.decorView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                window.decorView.viewTreeObserver.removeOnPreDrawListener(this)
                supportStartPostponedEnterTransition()
                // The camera guide is offered only when no keyword was passed, since the camera
                // icon is hidden in that case.
                if (intent?.getStringExtra("category").isNullOrBlank()) {
                    showGuide()
                }
                return true
            }
        })
        // 过渡结束之后的回调
        window.enterTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition?) {
            }

            override fun onTransitionResume(transition: Transition?) {
            }

            override fun onTransitionPause(transition: Transition?) {
            }

            override fun onTransitionCancel(transition: Transition?) {
            }

            override fun onTransitionStart(transition: Transition?) {
            }
        })
        mTvFilter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                TrackLogManager.writeUserTrackLog("search_result", code = ApiConstants.FILTER_CLICK_EVENT_CODE)
                val intent = Intent(this@SearchActivity, SearchFilterActivity::class.java)
                intent.putExtra("params", mSearchParams)
                // Request code 233 is matched in onActivityResult, which takes the edited params
                // back.
                startActivityForResult(intent, 233)
                overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
            }
        })
    }

    /**
     * The delegated flag reads and writes the "picture_search_guide" value through
     * SpUserInfoUtils. It is set to true only after the guide is actually shown, so the guide
     * appears once.
     */
    private fun showGuide() {
        var searchGuide by SpUserInfoUtils("picture_search_guide", false)
        if (searchGuide) {
            return
        }
        mTvIconCamera.post {
            mGuide = GuideBuilder()
                .setTargetView(mTvIconCamera)
                .createGuide()
            mGuide?.show(this@SearchActivity)
            searchGuide = true
        }
    }

    /**
     * Shows the filter-button guide once, and only while the filter is visible, which means only
     * on the picture tab. The 200 ms delay lets that tab's visibility change take effect first.
     */
    private fun showResultGuide() {
        var resultGuide by SpUserInfoUtils("picture_search_result_guide", false)
        if (resultGuide) {
            return
        }
        if (mTvFilter.visibility == View.GONE) {
            return
        }
        AppUtils.runOnUIDelayed(Runnable {
            mGuide = GuideBuilder()
                .setTargetView(mTvFilter)
                .createGuide()
            mGuide?.show(this@SearchActivity)
            resultGuide = true
        }, 200)
    }

    /**
     * Puts the cursor at the end of the text, but never past index 49. A 5-character keyword gets
     * the cursor at 5, and a 60-character one at 49.
     */
    private fun setTextSelection(text: String?) {
        if (text.isNullOrBlank()) {
            return
        }
        if (text.length > 50) {
            etSearch.setSelection(49)
        } else {
            etSearch.setSelection(text.length)
        }
    }

    /**
     * The pager pages, in order, are 0 comprehensive, 1 picture, 2 publish, 3 brand, 4 blogger and
     * 5 topic. The showXxxPage indices and the filter check on page 1 rely on this order. Only the
     * first two receive the initial keyword as arguments.
     */
    private fun initFragment(type: Int) {
        val types = resources.getStringArray(R.array.array_search)
        val pictureFragment = SearchPictureFragment()
        if (!mKeyWords.isNullOrBlank()) {
            val bundle = Bundle()
            mSearchParams.keyWords = mKeyWords
            bundle.putParcelable("params", mSearchParams)
            pictureFragment.arguments = bundle
        }
        val comprehensiveFragment = SearchComprehensiveFragment()
        if (!mKeyWords.isNullOrBlank()) {
            val bundle = Bundle()
            mSearchParams.keyWords = mKeyWords
            bundle.putParcelable("params", mSearchParams)
            comprehensiveFragment.arguments = bundle
        }
        mFragment.add(comprehensiveFragment)
        mFragment.add(pictureFragment)
        mFragment.add(SearchPublishTypeFragment())
        mFragment.add(SearchBrandTypeFragment())
        mFragment.add(SearchBloggerTypeFragment())
        mFragment.add(SearchTopicFragment())
        val adapter = FragmentAdapter(supportFragmentManager, types, mFragment, false)
        vpSearchResult.adapter = adapter
        // With six pages, a limit of 6 keeps every fragment alive, so switching tabs does not
        // rebuild them or lose their results.
        vpSearchResult.offscreenPageLimit = 6
        mSlSearch.setViewPager(vpSearchResult, types)

        // The page is selected before the change listener is added, so this first selection does
        // not start a search.
        vpSearchResult.setCurrentItem(type, false)
        mSlSearch.currentTab = type

        vpSearchResult.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Selecting a tab reruns the current search on it. The picture and comprehensive tabs
            // take the full params with their filters, and the others take only the text in
            // etSearch.
            override fun onPageSelected(position: Int) {
                val fragment = mFragment[position]
                if (fragment is SearchPictureFragment) {
                    fragment.onSearch(mSearchParams)
                } else if (fragment is SearchComprehensiveFragment) {
                    fragment.onSearch(mSearchParams)
                } else {
                    val frag = (fragment as OnStartSearch)
                    frag.onSearch(etSearch.text.toString())
                }
                onViewPageSelected()
                showResultGuide()
            }
        })

        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // After a result has been shown, Cancel goes back to it and puts back the saved
                // keyword if the field was emptied. needDistribute is false, so it stays on the
                // current tab; otherwise the screen closes.
                if (mIsFromEdit || mIsSearchWithKey) {
                    if (etSearch.text.isNullOrBlank()) {
                        etSearch.setText(mSaveKeyWords)
                        setTextSelection(mSaveKeyWords)
                    }
                    closeInputSoft()
                    showSearchResultView(mSaveKeyWords, false)
                } else {
                    finishAfterTransition()
                }
            }
        })
        if (mSaveKeyWords.isNotBlank()) {
            mSlSearch.currentTab = 1
            vpSearchResult.setCurrentItem(1, false)
        }
    }

    /**
     * Public hook that moves the tab strip. For the picture tab it also passes subPosition on to
     * that fragment; a null value is passed through as it is.
     */
    fun setViewPagerPosition(position: Int, subPosition: Int? = 0) {
        mSlSearch.currentTab = position
        if (position == 1) {
            (mFragment[1] as SearchPictureFragment).setPosition(subPosition)
        }
    }

    /**
     * The filter button belongs only to the picture tab (page 1); on every other tab it is hidden.
     */
    private fun onViewPageSelected() {
        if (vpSearchResult.currentItem == 1) {
            if (mTvFilter.visibility != View.VISIBLE) {
                mTvFilter.visibility = View.VISIBLE
            }
        } else {
            if (mTvFilter.visibility != View.GONE) {
                mTvFilter.visibility = View.GONE
            }
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        etSearch.requestFocus()
        etSearch.paint.isFakeBoldText = true
        // The show-hot choice is kept through SpUserInfoUtils, so the collapsed or expanded state
        // of the hot list lasts across visits.
        var isShowHot by SpUserInfoUtils("is_show_search_hot", true)
        setHotViewStatus(isShowHot)

        mTvIconShow.setOnClickListener {
            setHotViewStatus(false)
            isShowHot = false
        }

        mTvIconHide.setOnClickListener {
            setHotViewStatus(true)
            isShowHot = true
        }

        // Clearing history takes two taps: the delete icon only reveals the "clear all" button.
        mTvIconDelete.setOnClickListener {
            mTvClearAll.visibility = View.VISIBLE
            mTvIconDelete.visibility = View.GONE
        }

        // Empties the in-memory list and the tag views, then saves an empty list so the stored
        // history is cleared too.
        mTvClearAll.setOnClickListener {
            mTagList?.clear()
            mTflHistory.removeAllViews()
            setHistoryViewsStatus(false)
            mPresenter.saveHistory(ArrayList())
        }

        mRvSearchStart.layoutManager = LinearLayoutManager(this)
        mRvSearchStart.setHasFixedSize(true)
        mKeywordsAdapter = SearchLikeKeywordsAdapter(this)
        // The adapter data is cast to a string list, and an empty or non-matching list ends the
        // click without searching.
        mKeywordsAdapter?.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data as? ArrayList<String>
            if (data.isNullOrEmpty()) {
                return@setOnItemClickListener
            }
            closeInputSoft()
            val item = data[position]
            etSearch.setText(item)
            setTextSelection(item)

            TrackLogManager.writeUserTrackLog("search_start", "associative", item, code = ApiConstants.SEARCH_EVENT_CODE)
            showSearchResultView(item)
        }
        mRvSearchStart.adapter = mKeywordsAdapter
        // 文字输入框的返回
        tvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mIsChangeInput = true
                // From a keyword entry, Back leaves the screen. Otherwise it reopens the editor
                // and clears mIsFromEdit, so a later Cancel closes the screen.
                if (mIsSearchWithKey) {
                    finish()
                } else {
                    TrackLogManager.writeTrackLog("search_start")
                    AppUtils.openKeybord(etSearch, this@SearchActivity)
                    tvSearch.visibility = View.GONE
                    etSearch.visibility = View.VISIBLE
                    AppUtils.openKeybord(etSearch, this@SearchActivity)
                    showSearchStartView()
                    mIsFromEdit = false
                }
            }
        })

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The camera icon returns only when the field is empty and no result has been
                // shown yet, as long as the screen was not opened with a keyword.
                if (s.isNullOrBlank()) {
                    if (!mIsFromEdit && !mIsSearchWithKey) {
                        mTvIconCamera.visibility = View.VISIBLE
                    }
                } else {
                    mTvIconCamera.visibility = View.GONE
                }
                mIsChangeInput = true
                // When the presenter's mNeedRegisterEvent flag is set, etSearch is registered with
                // the presenter again, so suggestions keep coming.
                if (SearchPresenter.mNeedRegisterEvent) {
                    mPresenter.initSearchView(etSearch)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mGuide?.dismiss()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Runs on the IME "previous" action or an Enter key-down. Blank input is consumed
                // without searching; after a search, false lets the default editor handling go on.
                if (actionId == EditorInfo.IME_ACTION_PREVIOUS || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
                    val text = etSearch.text.toString().trim()
                    closeInputSoft()
                    if (text.isBlank()) {
                        return true
                    }
                    showSearchResultView(text)
                }
                return false
            }
        })

        // Tapping the result label reopens the editor with the query still in it. mIsChangeInput
        // is reset, so the clear-result log is still possible.
        tvSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                etSearch.visibility = View.VISIBLE
                tvSearch.visibility = View.GONE
                AppUtils.openKeybord(etSearch, this@SearchActivity)
                mIsChangeInput = false
                showSearchStartView()
            }
        })

        // Hot words are laid out in two columns.
        mRvHot.layoutManager = GridLayoutManager(this, 2)
        mHotSearchTagAdapter = HotSearchTagAdapter(R.layout.item_hot_tag)
        mRvHot.adapter = mHotSearchTagAdapter
        // Asked for once the list that shows them exists (initView runs after the history loads).
        mPresenter.getHotSearchWord()
        mHotSearchTagAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as HotSearchWordBean
            closeInputSoft()
            val keywords = bean.keyWords ?: ""
            etSearch.setText(keywords)
            setTextSelection(keywords)

            TrackLogManager.writeUserTrackLog("search_start", "hot", keywords, code = ApiConstants.SEARCH_EVENT_CODE)
            showSearchResultView(keywords)
        }
    }

    private fun setHotViewStatus(showHot: Boolean) {
        if (showHot) {
            mTvIconShow.visibility = View.VISIBLE
            mTvIconHide.visibility = View.GONE
            mRvHot.visibility = View.VISIBLE
            mTvHideTips.visibility = View.GONE
        } else {
            mTvIconShow.visibility = View.GONE
            mTvIconHide.visibility = View.VISIBLE
            mRvHot.visibility = View.GONE
            mTvHideTips.visibility = View.VISIBLE
        }
    }

    /**
     * Editing mode: the start panel is rebuilt from the current history, and Cancel takes the
     * place of Back. The filter is hidden whatever the tab.
     */
    private fun showSearchStartView() {
        updateEditView(true)
        tvCancel.visibility = View.VISIBLE
        tvBack.visibility = View.GONE
        mTvFilter.visibility = View.GONE
    }

    /**
     * Result mode: the query moves into the read-only label and the start panel hides. The tab
     * strip is set back to the entry tab, then doSearch runs. needDistribute defaults to true, so
     * new queries may ask the server for a tab.
     */
    private fun showSearchResultView(text: String, needDistribute: Boolean = true) {
        mIsChangeInput = false
        tvBack.visibility = View.VISIBLE
        tvCancel.visibility = View.GONE
        tvSearch.text = text
        etSearch.visibility = View.GONE
        tvSearch.visibility = View.VISIBLE
        updateEditView(false)
        onViewPageSelected()
        mSlSearch.currentTab = mEntertype
        doSearch(text, needDistribute)
    }

    /**
     * Turning the editor on redraws the history tags, so searches made since the last redraw
     * appear. Turning it off marks that a result has been shown.
     */
    private fun updateEditView(isEnable: Boolean) {
        if (isEnable) {
            mTagList?.let {
                addTagView(it)
            }
            mFlStart.visibility = View.VISIBLE
        } else {
            mIsFromEdit = true
            mFlStart.visibility = View.GONE
        }
    }

    private fun closeInputSoft() {
        AppUtils.hideInputMethod(this, etSearch)
    }

    /**
     * A new keyword starts with fresh params, which drops the old filters, while the same keyword
     * keeps them. For example, a filtered search for "coat" repeated as "coat" keeps the filters,
     * but "boots" clears them.
     */
    private fun doSearch(content: String, needDistribute: Boolean = true) {
        if (mSearchParams.keyWords != content) {
            mSearchParams = SearchFilterRequestParams()
            mSearchParams.keyWords = content
        }
        mSaveKeyWords = content
        addHistory(content)
        TrackLogManager.writeTrackLog("search_result")
        // Opened from the home tabs, a new search asks the server which tab fits it best.
        if (needDistribute && mIsNeedDistribute) {
            mPresenter.searchDistribute(content)
            return
        }
        val view = mFragment[vpSearchResult.currentItem]
        if (view is SearchPictureFragment) {
            view.onSearch(mSearchParams)

        } else if (view is SearchComprehensiveFragment) {
            view.onSearch(mSearchParams)
        } else {
            (mFragment[vpSearchResult.currentItem] as OnStartSearch).onSearch(content)
        }
        showResultGuide()
    }

    /**
     * The filter is made visible straight away because page 1 is the picture tab.
     */
    override fun showInsPage() {
        mTvFilter.visibility = View.VISIBLE
        selectPage(1)
    }

    override fun showPublishMeetingPage() {
        selectPage(2)
    }

    override fun showBloggerPage() {
        selectPage(4)
    }

    override fun showBrandPage() {
        selectPage(3)
    }

    override fun showTopicPage() {
        selectPage(5)
    }

    /**
     * If the target tab is already showing, setCurrentItem would not call onPageSelected, so the
     * search is sent to it directly. Otherwise the page-change listener runs the search. The
     * loading view is hidden either way.
     */
    private fun selectPage(index: Int) {
        tvBack.visibility = View.VISIBLE
        tvCancel.visibility = View.GONE
        etSearch.visibility = View.GONE
        tvSearch.visibility = View.VISIBLE
        updateEditView(false)
        onViewPageSelected()
        if (vpSearchResult.currentItem == index) {
            val frag = (mFragment[vpSearchResult.currentItem])
            if (frag is SearchPictureFragment) {
                frag.onSearch(mSearchParams)

            } else {
                (mFragment[vpSearchResult.currentItem] as OnStartSearch).onSearch(etSearch.text.toString())
            }
        } else {
            vpSearchResult.setCurrentItem(index, false)
        }
        mViewLoading.visibility = View.GONE
        showResultGuide()
    }

    /**
     * 保存搜索记录
     */
    private fun addHistory(content: String) {
        // Moves a repeated keyword to the front instead of adding it twice. For example, ["a","b"]
        // plus "b" becomes ["b","a"]. At exactly 150 entries the oldest is dropped before the
        // insert, so the list never goes past 150. The whole list is saved after every search.
        if (mTagList == null) {
            mTagList = ArrayList()
        }
        mTagList?.run {
            if (contains(content)) {
                remove(content)
            }
            if (size == 150) {
                removeAt(149)
            }
            add(0, content)
        }
        mPresenter.saveHistory(mTagList!!)
    }

    /**
     * 搜索关键词联想结果
     *
     * @param list 搜索结果
     */
    override fun onKeywordsResult(list: ArrayList<String>) {
        // Suggestions arrive from the presenter while typing; the list is shown on the first
        // result.
        if (mRvSearchStart.visibility != View.VISIBLE) {
            mRvSearchStart.visibility = View.VISIBLE
        }
        mKeywordsAdapter?.setNewData(list)
    }

    /**
     * 搜索关键词联想结果, 输入为空
     */
    override fun onInputEmpty() {
        // Empty input clears the suggestions and hides the list.
        mKeywordsAdapter?.setNewData(null)
        if (mRvSearchStart.visibility != View.GONE) {
            mRvSearchStart.visibility = View.GONE
        }
    }

    /**
     * 获取近期热搜词汇成功
     */
    override fun onGetHotWordSuccess(list: ArrayList<HotSearchWordBean>) {
        mHotSearchTagAdapter?.setNewData(list)
    }

    /**
     * With no history, the screen is still built, but the history title, tags and delete controls
     * stay hidden.
     */
    override fun onGetHistoryErrorOrEmpty() {
        initRootView()
        setHistoryViewsStatus(false)
    }

    private fun setHistoryViewsStatus(isShow: Boolean) {
        if (isShow) {
            mTvIconDelete.visibility = View.VISIBLE
            mTvClearAll.visibility = View.GONE
            mTvHistoryTitle.visibility = View.VISIBLE
            mTflHistory.visibility = View.VISIBLE
        } else {
            mTvIconDelete.visibility = View.GONE
            mTvClearAll.visibility = View.GONE
            mTvHistoryTitle.visibility = View.GONE
            mTflHistory.visibility = View.GONE
        }
    }

    /**
     * 获取历史搜索成功
     */
    override fun onGetHistorySuccess(list: ArrayList<String>) {

        setHistoryViewsStatus(true)
        // The presenter's list becomes mTagList itself, so later addHistory calls change it in
        // place. The tag layout starts collapsed.
        mTagList = list
        mTflHistory.openLayout(false)
        addTagView(list)
        initRootView()
    }

    /**
     * Rebuilds the history tags from scratch, and each tap searches that tag. While the layout is
     * collapsed a "more" item is added at the end; tapping it opens the layout and rebuilds it
     * without that item.
     */
    private fun addTagView(list: ArrayList<String>) {
        setHistoryViewsStatus(true)
        mTflHistory.removeAllViews()
        for (tag in list) {
            val tagContent =
                layoutInflater.inflate(
                    R.layout.item_search_history,
                    mTflHistory,
                    false
                ) as TextView
            tagContent.text = tag
            mTflHistory.addView(tagContent)
            tagContent.setOnClickListener {
                TrackLogManager.writeUserTrackLog("search_start", "history", tag, code = ApiConstants.SEARCH_EVENT_CODE)
                closeInputSoft()
                etSearch.setText(tag)
                setTextSelection(tag)
                showSearchResultView(tag)
            }
        }
        if (!mTflHistory.isOpen()) {
            val moreView =
                layoutInflater.inflate(
                    R.layout.item_search_more,
                    mTflHistory,
                    false
                )
            mTflHistory.addView(moreView)
            moreView.setOnClickListener {
                mTflHistory.openLayout(true)
                addTagView(list)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result from the filter screen (code 233) with data replaces the params.
        if (requestCode == 233 && resultCode == Activity.RESULT_OK && data != null) {
            mSearchParams = data.getParcelableExtra("params")
            // The chosen filters are logged only when their JSON is not the empty object, meaning
            // at least one value was written out.
            if (GsonUtil.toJson(mSearchParams) != "{}") {
                val contentList = ArrayList<String>()
                contentList.add(GsonUtil.toJson(mSearchParams))
                TrackLogManager.writeUserTrackLog(
                    "search_result",
                    code = ApiConstants.FILTER_PARAMS_FINISH_EVENT_CODE,
                    list = contentList
                )
            }
            // The search reruns with the filtered params and without distribution, so the user
            // stays on the picture tab.
            doSearch(mSearchParams.keyWords ?: "", false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // mDisposable is public, so a subscription stored from outside is also released here.
        mDisposable?.dispose()
    }

    @Subscribe
    fun onEventBusPost(event: BaseEventBean) {
        // For event id 57, the clear-result log is written only when the input has not changed
        // since the last search. The event object is used as the target tag.
        if (event.eventId == 57) {
            if (!mIsChangeInput) {
                TrackLogManager.writeUserTrackLog(
                    "search_result",
                    targetTag = event.eventObj.toString(),
                    code = ApiConstants.SEARCH_RESULT_CLEAR_EVENT_CODE
                )
            }
        }
    }

    override fun onBackPressed() {
        mGuide?.dismiss()
        // In result mode, Back leaves a keyword-opened screen or returns to the editor. In editing
        // mode it acts like Cancel: it returns to the saved result if one was shown, or closes the
        // screen.
        if (tvBack.visibility == View.VISIBLE) {
            if (mIsSearchWithKey) {
                finish()
            } else {
                AppUtils.openKeybord(etSearch, this@SearchActivity)
                tvSearch.visibility = View.GONE
                etSearch.visibility = View.VISIBLE
                AppUtils.openKeybord(etSearch, this@SearchActivity)
                showSearchStartView()
                mIsFromEdit = false
            }
            tvBack.performClick()
        } else if (tvCancel.visibility == View.VISIBLE) {
            if (mIsFromEdit || mIsSearchWithKey) {
                if (etSearch.text.isNullOrBlank()) {
                    etSearch.setText(mSaveKeyWords)
                    setTextSelection(mSaveKeyWords)
                }
                closeInputSoft()
                showSearchResultView(mSaveKeyWords, false)
            } else {
                finishAfterTransition()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The page log follows where the user came from: the image-search start, an empty entry
        // with no search yet, or an existing query, which logs as a result page.
        if (TrackLogManager.mTargetPage == "searchwithimage_start") {
            TrackLogManager.writeTrackLog("search_start")
        } else {
            if (intent?.getStringExtra("category")
                    .isNullOrBlank() && mSaveKeyWords.isBlank()
            ) {
                if (TrackLogManager.mTargetPage != "search_result") {
                    TrackLogManager.writeTrackLog("search_start")
                }
            } else {
                TrackLogManager.writeTrackLog("search_result")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_search
}
