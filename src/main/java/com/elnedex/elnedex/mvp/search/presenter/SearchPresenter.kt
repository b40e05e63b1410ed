/*
 * Presenter for a search screen that keeps search history in a private file, loads hot words, asks
 * the server which result page a keyword belongs to, and turns typing into keyword-suggestion
 * requests. History is written and read with Java serialization on the IO scheduler, and results
 * are delivered on the main thread. Network calls go through mRetrofit, and results reach mView.
 * Every subscription except the suggestion stream is registered with addSubscribe. The suggestion
 * stream's Disposable is kept in mDisposable and disposed in detachView.
 */
package com.elnedex.elnedex.mvp.search.presenter

import android.content.Context
import com.jakewharton.rxbinding2.widget.RxTextView
import com.elnedex.elnedex.App
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.constants.Constants
import com.elnedex.elnedex.mvp.search.impl.SearchContract
import com.elnedex.elnedex.mvp.search.model.HotSearchWordBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.CloseEditText

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.json.JSONObject

class SearchPresenter @Inject constructor(private val mRetrofit: RetrofitHelper) :
    RxPresenter<SearchContract.View>(), SearchContract.Presenter<SearchContract.View> {

    /**
     * Holds only the suggestion-stream subscription, which is not passed to addSubscribe, so
     * detachView must dispose it separately.
     */
    private var mDisposable: Disposable? = null

    /**
     * Because this sits in the companion, every instance shares one flag. initSearchView clears it
     * and the suggestion observer's onError sets it, at which point the text-change stream has
     * already terminated.
     */
    companion object {
        // 联想词请求出错后置为 true
        var mNeedRegisterEvent: Boolean = false
    }

    // 保存搜索历史
    override fun saveHistory(mTagList: ArrayList<String>) {
        // Runs on the IO scheduler and serializes the whole list. MODE_PRIVATE without append
        // replaces the previous file contents.
        val observable = Observable.create(ObservableOnSubscribe<ArrayList<String>> { e ->
            val openFileOutput = App.getInstance().openFileOutput(Constants.SEARCH_HISTORY, Context.MODE_PRIVATE)
            val objectOutputStream = ObjectOutputStream(openFileOutput)
            // use closes the stream, and with it the file stream, even when writeObject throws.
            objectOutputStream.use { it.writeObject(mTagList) }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                // Write failures are only printed and the view is not notified.
                it.printStackTrace()
            })
        addSubscribe(observable)
    }

    // 获取搜索历史
    override fun getHistoryWord() {
        // If no history file exists yet, openFileInput throws, and the view gets
        // onGetHistoryErrorOrEmpty.
        val suc = Observable.create(ObservableOnSubscribe<ArrayList<String>> { e ->
            val inputStream = App.getInstance().openFileInput(Constants.SEARCH_HISTORY)
            val tagList = inputStream.use {
                val objectInputStream = ObjectInputStream(it)
                // as? yields null when the stored object is not an ArrayList, and the elvis then
                // falls back to an empty list.
                objectInputStream.readObject() as? ArrayList<String?>
            } ?: arrayListOf()
            val resultList = ArrayList<String>()
            tagList.forEach {
                // Null and blank entries are dropped, so ["a", "", null, " b"] becomes ["a", "
                // b"]. " b" is kept because it is not blank.
                if (!it.isNullOrBlank()) {
                    resultList.add(it)
                }
            }
            // An empty result is sent as an error so that empty and failed loads share the
            // onGetHistoryErrorOrEmpty path.
            if (resultList.isEmpty()) {
                e.onError(NullPointerException())
            } else {
                e.onNext(resultList)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView?.onGetHistorySuccess(it)
            }, {
                mView?.onGetHistoryErrorOrEmpty()
                it.printStackTrace()
            })

        addSubscribe(suc)
    }

    // 获取热门搜索文字
    override fun getHotSearchWord() {
        val suc = mRetrofit.getHotSearchWord()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<HotSearchWordBean>>(mView, false) {
                override fun onSuccess(mData: BaseListResponse<HotSearchWordBean>) {
                    if (mData.success == true) {
                        // A null list becomes an empty one, so the view always receives a non-null
                        // list.
                        mView?.onGetHotWordSuccess(mData.list ?: ArrayList())
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })

        addSubscribe(suc)
    }

    /**
     * The server's distribute value is compared against these codes, and any other value,
     * including null, opens the topic page.
     */
    val DISTRIBUTE_INS = 1
    val DISTRIBUTE_PUBLISH_MEETING = 2
    val DISTRIBUTE_BRAND = 3
    val DISTRIBUTE_BLOGGER = 4

    /** 判断显示哪个搜索界面 */
    override fun searchDistribute(keyWords: String) {
        val suc = mRetrofit.getSearchDistribute(keyWords)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<Int>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<Int>) {
                    if (mData.success == true) {
                        // For example, a value of 3 calls showBrandPage, while 7 or null falls to
                        // showTopicPage.
                        when (mData.value) {
                            DISTRIBUTE_INS -> {
                                mView?.showInsPage()
                            }
                            DISTRIBUTE_PUBLISH_MEETING -> {
                                mView?.showPublishMeetingPage()
                            }
                            DISTRIBUTE_BRAND -> {
                                mView?.showBrandPage()
                            }
                            DISTRIBUTE_BLOGGER -> {
                                mView?.showBloggerPage()
                            }
                            else -> {
                                mView?.showTopicPage()
                            }
                        }
                    } else {
                        // Both an unsuccessful response and any error fall back to the ins page,
                        // so the view always lands on some page.
                        mView?.showInsPage()
                    }
                }

                override fun onError(e: Throwable) {
                    // The base subscriber's own error handling runs before the fallback page is
                    // shown.
                    super.onError(e)
                    mView?.showInsPage()
                }
            })

        addSubscribe(suc)
    }

    override fun initSearchView(etSearch: CloseEditText) {
        // Reset on every setup, because a fresh text-change stream is subscribed below.
        mNeedRegisterEvent = false
        // Text passes only after 200 ms with no further change, so typing "abc" quickly produces
        // one request for "abc" rather than three.
        RxTextView.textChanges(etSearch)
            .debounce(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .filter {
                // This runs on the main thread, since debounce emits there, which allows it to
                // call the view. Blank input never reaches the network.
                if (it.isBlank()) {
                    mView?.onInputEmpty()
                    return@filter false
                }
                return@filter true
            }
            .observeOn(Schedulers.io())
            .switchMap {
                val requestBody = NetworkUtils.buildJsonMediaType(
                    JSONObject()
                        .put("keyWords", it)
                        .put("start", 0)
                        .put("pageSize", 10)
                        .toString()
                )
                mRetrofit.getLikeKeywords(requestBody)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseListResponse<String>> {

                override fun onSubscribe(d: Disposable) {
                    // Kept because this subscription is outside addSubscribe.
                    mDisposable = d
                }

                override fun onNext(data: BaseListResponse<String>) {
                    if (data.success == true) {
                        mView?.onKeywordsResult(data.list ?: ArrayList())
                    } else {
                        ToastUtils.showToast(data.errorDesc)
                    }
                }

                // One failed request terminates the whole stream, and typing brings no suggestions
                // until initSearchView subscribes again.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mNeedRegisterEvent = true
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * The base detach runs first, then the separately held suggestion stream is disposed.
     */
    override fun detachView() {
        super.detachView()
        mDisposable?.dispose()
    }
}
