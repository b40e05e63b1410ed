/*
 * Wraps an ApiService so that callers get each remote call as an RxJava stream without supplying a
 * server base path themselves. Every method except sendBigData forwards its arguments unchanged to
 * a same-named or similarly named ApiService method. It first passes one of two HttpUrl base
 * paths: sSORootPath for login, user-account and several team calls, and rootPath for content,
 * favorites, search and tracking calls. The only state is the injected mApiService, which all
 * methods share and none reassigns. No method subscribes, picks threads or handles errors, so the
 * caller must subscribe and deal with failures. Results arrive wrapped in BaseResponse for one
 * value or BaseListResponse for a list, and every method except getLikeKeywords returns a Flowable
 * rather than an Observable.
 */
package com.elnedex.elnedex.network.helper

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.mvp.brand.model.BrandDataBean
import com.elnedex.elnedex.mvp.brand.model.BrandDetailBean
import com.elnedex.elnedex.mvp.brand.model.HotBrandBean
import com.elnedex.elnedex.mvp.favorites.model.FavoritePictureGroupBean
import com.elnedex.elnedex.mvp.favorites.model.FavoritesMembersBean
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.mvp.follow.model.FollowBrandBean
import com.elnedex.elnedex.mvp.follow.model.FollowMainBrandBean
import com.elnedex.elnedex.mvp.home.model.ArticleTypeBean
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.CategoryListBean
import com.elnedex.elnedex.mvp.home.model.CommonConfigBean
import com.elnedex.elnedex.mvp.home.model.FollowCountBean
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.mvp.home.model.ShowContentBean
import com.elnedex.elnedex.mvp.home.model.TeamInfoBean
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean
import com.elnedex.elnedex.mvp.home.model.UserInfoBean
import com.elnedex.elnedex.mvp.home.model.VersionCheckBean
import com.elnedex.elnedex.mvp.index.model.BrandBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.model.InsTopicBean
import com.elnedex.elnedex.mvp.login.model.LoginResultBean
import com.elnedex.elnedex.mvp.login.model.SettingStatusBean
import com.elnedex.elnedex.mvp.market.model.MarketListBean
import com.elnedex.elnedex.mvp.photo.model.SSOTokenBean
import com.elnedex.elnedex.mvp.photo.model.SearchPictureBoxBean
import com.elnedex.elnedex.mvp.picture.model.CommonRegionBean
import com.elnedex.elnedex.mvp.picture.model.CommonTypeBean
import com.elnedex.elnedex.mvp.picture.model.HotOrderBean
import com.elnedex.elnedex.mvp.search.model.CompresiveSearchBean
import com.elnedex.elnedex.mvp.search.model.HotSearchWordBean
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelBean
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import com.elnedex.elnedex.mvp.splash.model.HomeConfigBean
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean
import com.elnedex.elnedex.mvp.tstage.model.CalendarBean
import com.elnedex.elnedex.mvp.tstage.model.RunwayBean
import com.elnedex.elnedex.network.api.ApiService
import com.elnedex.elnedex.network.api.HttpUrl

import io.reactivex.Flowable
import io.reactivex.Observable

import java.util.HashMap
import java.util.LinkedHashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 网络请求管理类
 */
class RetrofitHelper(private val mApiService: ApiService) {

    /**
     * 获取验证码
     */
    fun getMessageCode(phone: String): Flowable<BaseResponse<String>> =
        mApiService.getMessageCode(
            HttpUrl.sSORootPath,
            phone
        )

    /**
     * 登录or注册
     */
    fun login(requestBody: RequestBody): Flowable<BaseResponse<LoginResultBean>> =
        mApiService.login(
            HttpUrl.sSORootPath,
            requestBody
        )

    /**
     * 获取首页推荐列表
     */
    fun getPictureList(jsonParam: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getPictureList(
            HttpUrl.rootPath,
            jsonParam
        )

    /**
     * 获取专题列表
     */
    fun getTopicPictureList(jsonParam: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getTopicPictureList(
            HttpUrl.rootPath,
            jsonParam
        )

    /**
     * 首页推荐刷新推荐数据
     *
     */
    fun getRecommendPictureList(jsonParam: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getRecommendPictureList(
            HttpUrl.rootPath,
            jsonParam
        )

    /**
     * 普通搜索—获取图片列表
     */
    fun searchPictureList(jsonParam: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.searchPictureList(
            HttpUrl.rootPath,
            jsonParam
        )

    /**
     * 获取首页的配置Banner/按钮
     */
    fun getHomeConfig(type: String): Flowable<BaseListResponse<HomeConfigBean>> =
        mApiService.getHomeConfig(
            HttpUrl.rootPath,
            type
        )

    /**
     * 是否是老用户---获取老用户字段
     */
    fun getIsOldUserConfig(): Flowable<BaseResponse<Boolean>> =
        mApiService.getIsOldUserConfig(
            HttpUrl.rootPath
        )

    /**
     * 是否是老用户---添加老用户字段
     */
    fun AddIsOldUserConfig(): Flowable<BaseResponse<Boolean>> =
        mApiService.AddIsOldUserConfig(
            HttpUrl.rootPath
        )

    /**
     * 单图预览
     * 获取片图片数据
     */
    fun getPictureDetail(
        unionId: String,
        statistical: Boolean
    ): Flowable<BaseResponse<BasePictureBean>> =
        mApiService.getPictureDetail(
            HttpUrl.rootPath,
            unionId,
            statistical
        )

    /**
     * Forwards unionId and platformId after rootPath without checking either. The payload type is
     * Any, so no typed result comes back; any content in the body is left to the caller to inspect
     * or ignore.
     */
    fun reportPicture(unionId: String, platformId: Int): Flowable<BaseResponse<Any>> =
        mApiService.reportPicture(
            HttpUrl.rootPath,
            unionId,
            platformId
        )

    /**
     * Returns the same BasePictureBean list wrapper as getPictureList and the other picture feeds.
     * The caller builds the request body, and this method passes it on without reading it.
     */
    fun getPublishMeetingDetail(body: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getPublishMeetingDetail(HttpUrl.rootPath, body)

    /**
     * 获取分类列表
     */
    fun getCategoryList(): Flowable<BaseListResponse<CategoryListBean>> =
        mApiService.getCategoryList(HttpUrl.rootPath)

    /**
     * 获取所有图片收藏夹列表
     */
    fun getBatchFavorites(requestBody: RequestBody): Flowable<BaseListResponse<PictureFavoritesBean>> =
        mApiService.getBatchFavorites(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取所有品牌收藏夹列表
     */
    fun getBrandBatchFavorites(requestBody: RequestBody): Flowable<BaseListResponse<PictureFavoritesBean>> =
        mApiService.getBrandBatchFavorites(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取我的收藏夹
     */
    fun getMyFavorites(unionId: String? = ""): Flowable<BaseListResponse<PictureFavoritesBean>> =
        mApiService.getMyFavorites(
            HttpUrl.rootPath,
            unionId
        )

    /**
     * 删除收藏夹
     */
    fun deleteFavorites(id: String): Flowable<BaseResponse<String>> =
        mApiService.deleteFavorites(
            HttpUrl.rootPath,
            id
        )

    /**
     * 获取收藏夹内的图片
     */
    fun getFavoritePictures(params: HashMap<String, Int>): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getFavoritePictures(
            HttpUrl.rootPath,
            params
        )

    /**
     * 获取收藏夹详情
     */
    fun getFavoritesInfo(ids: String): Flowable<BaseResponse<PictureFavoritesBean>> =
        mApiService.getFavoritesInfo(
            HttpUrl.rootPath,
            ids
        )

    /**
     * 获取收藏夹图片列表
     */
    fun getFavoritesPictureList(params: HashMap<String, Any>): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getFavoritesPictureList(
            HttpUrl.rootPath,
            params
        )

    /**
     * 获取收藏视频
     */
    fun getFavoritesVideoList(params: HashMap<String, Any>): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getFavoritesVideoList(
            HttpUrl.rootPath,
            params
        )

    /**
     * 创建/修改图片收藏夹
     */
    fun saveFavoritesInfo(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.saveFavoritesInfo(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 添加图片到收藏夹
     */
    fun addBatchToFavorites(body: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.addBatchToFavorites(
            HttpUrl.rootPath,
            body
        )

    /**
     * 批量添加品牌图片到收藏夹
     */
    fun addBrandBatchToFavorites(body: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.addBrandBatchToFavorites(
            HttpUrl.rootPath,
            body
        )

    /**
     * 批量添加视频到收藏夹
     */
    fun addToFavorites(body: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.addToFavorites(
            HttpUrl.rootPath,
            body
        )

    /**
     * 批量移动图片到收藏夹
     */
    fun moveToFavorites(body: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.moveToFavorites(
            HttpUrl.rootPath,
            body
        )

    /**
     * 登出
     */
    fun logout(): Flowable<BaseResponse<String>> = mApiService.logout(HttpUrl.sSORootPath)

    /**
     * 获取登录用户信息
     */
    fun getUserInfo(): Flowable<BaseResponse<UserInfoBean>> =
        mApiService.getUserInfo(HttpUrl.sSORootPath)

    /**
     * 获取blogId数据获取图片详情
     */
    fun getInsPictureDetail(
        blogId: String?,
        statistical: Boolean
    ): Flowable<BaseResponse<BasePictureBean>> =
        mApiService.getInsPictureDetail(
            HttpUrl.rootPath,
            blogId,
            statistical
        )

    /**
     * 获取版本更新
     */
    fun appVersionCheck(verCode: Int): Flowable<BaseResponse<VersionCheckBean>> =
        mApiService.checkVersion(
            HttpUrl.rootPath,
            verCode
        )

    /**
     * 获取token
     */
    fun requestSSOKey(): Flowable<BaseResponse<SSOTokenBean>> =
        mApiService.requestSSOKey(HttpUrl.sSORootPath)

    /**
     * 以图搜图
     */
    fun searchPictureByPicture(requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.searchPictureByPicture(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取模糊关键词列表
     */
    fun getLikeKeywords(keywords: RequestBody): Observable<BaseListResponse<String>> =
        mApiService.getLikeKeywords(
            HttpUrl.rootPath,
            keywords
        )

    /**
     * 用户关注
     */
    fun follow(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.follow(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 用户取消关注
     */
    fun unFollow(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.unFollow(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取关注的博主发布列表
     */
    fun getFollowInsBlogs(requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getFollowInsBlogs(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取最近更新的博主
     */
    fun getNewUpdatedBloggers(requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>> =
        mApiService.getUpdatedBlogger(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取关注的品牌发布列表
     */
    fun getFollowBrandPicture(requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getFollowBrandPicture(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取关注的博主列表
     */
    fun getFollowBloggerList(requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>> =
        mApiService.getFollowBloggers(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 搜索博主
     */
    fun searchBloggerList(requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>> =
        mApiService.searchBloggerList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取关注的品牌列表
     */
    fun getFollowBrandList(requestBody: RequestBody): Flowable<BaseListResponse<FollowBrandBean>> =
        mApiService.getFollowBrandList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取博主信息
     */
    fun getBloggerDetail(mBloggerId: String): Flowable<BaseResponse<InsBloggerBean>> =
        mApiService.getBloggerDetail(
            HttpUrl.rootPath,
            mBloggerId
        )

    /**
     * 获取博主的作品列表
     */
    fun getBloggerPictureList(requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getBloggerPictureList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取品牌信息
     */
    fun getBrandDetail(brand: String): Flowable<BaseResponse<BrandDetailBean>> =
        mApiService.getBrandDetail(
            HttpUrl.rootPath,
            brand
        )

    /**
     * 获取品牌内搜
     */
    fun getBrandDetailList(requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getBrandDetailList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取最新上新
     */
    fun getTopPictureList(requestBody: RequestBody): Flowable<BaseResponse<NewTopPictureBean>> =
        mApiService.getTopPictureList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Yields a list of TrendArticleBean. getTrendArticleDetail returns a single item of the same
     * type, looked up by an id string.
     */
    fun getTrendArticleList(requestBody: RequestBody): Flowable<BaseListResponse<TrendArticleBean>> =
        mApiService.getTrendArticleList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * The id is forwarded as given, with no empty or format check here. An empty or unknown id
     * reaches ApiService and the server unchanged, and any error surfaces only in the returned
     * stream.
     */
    fun getTrendArticleDetail(id: String): Flowable<BaseResponse<TrendArticleBean>> =
        mApiService.getTrendArticleDetail(
            HttpUrl.rootPath,
            id
        )

    /*****设置****/
    /**
     * 获取关于我们相关配置(包含用户协议)
     */
    fun getCommonConfig(name: String): Flowable<BaseResponse<CommonConfigBean>> =
        mApiService.getCommonConfig(
            HttpUrl.rootPath,
            name
        )

    /**
     * Uses sSORootPath, like the other user-account calls. The parameter is the concrete
     * java.util.HashMap, so a LinkedHashMap fits because it is a subclass, but a read-only Map
     * must be copied into one first. Keys and values are passed through without checking.
     */
    fun updateUserInfo(map: HashMap<String, String>): Flowable<BaseResponse<String>> =
        mApiService.updateUserInfo(
            HttpUrl.sSORootPath,
            map
        )

    /**
     * The caller must build the MultipartBody.Part, including its name, file and media type. This
     * method only routes it to sSORootPath and does not build, compress or check the part.
     */
    fun uploadUserAvatar(fileToMultipart: MultipartBody.Part): Flowable<BaseResponse<String>> =
        mApiService.uploadUserAvatar(
            HttpUrl.sSORootPath,
            fileToMultipart
        )

    /**
     * Goes to sSORootPath with the type string unchanged and returns a single TeamInfoBean.
     * exitTeam and deleteTeamMember, by contrast, use rootPath, so the base path is chosen per
     * endpoint and not per topic.
     */
    fun getTeamInfo(type: String): Flowable<BaseResponse<TeamInfoBean>> =
        mApiService.getTeamInfo(
            HttpUrl.sSORootPath,
            type
        )

    /**
     * Like updateUserInfo, this takes a String-to-String HashMap and sends it on the SSO base
     * path. The map is forwarded as is, so the caller decides which keys are present.
     */
    fun createTryOut(map: HashMap<String, String>): Flowable<BaseResponse<String>> =
        mApiService.createTryOut(
            HttpUrl.sSORootPath,
            map
        )

    /**
     * 获取品类列表
     */
    fun getCommonTypeList(): Flowable<BaseListResponse<CommonTypeBean>> =
        mApiService.getCommonTypeList(HttpUrl.rootPath)

    /**
     * 获取城市列表
     */
    fun getCommonRegionList(): Flowable<BaseListResponse<CommonRegionBean>> =
        mApiService.getCommonRegionList(HttpUrl.rootPath)

    /**
     * 获取季度图列表
     */
    fun getCommonSeasonList(platformId: Int): Flowable<BaseListResponse<String>> =
        mApiService.getCommonSeasonList(
            HttpUrl.rootPath,
            platformId
        )

    /**
     * Returns full BrandBean items. getCompresiveBrandList below returns only the nested
     * BrandBean.BrandNameBean type, so results from the two calls cannot be used in place of each
     * other.
     */
    fun getBrandList(jsonParam: RequestBody): Flowable<BaseListResponse<BrandBean>> =
        mApiService.getBrandList(HttpUrl.rootPath, jsonParam)

    /**
     * Same request shape as getBrandList, a caller-built RequestBody on rootPath, but the list
     * element is BrandBean.BrandNameBean.
     */
    fun getCompresiveBrandList(jsonParam: RequestBody): Flowable<BaseListResponse<BrandBean.BrandNameBean>> =
        mApiService.getCompresiveBrandList(HttpUrl.rootPath, jsonParam)

    /**
     * The count comes back as BaseResponse<String>, whereas requestSearchResultCount returns
     * BaseResponse<Int>. Callers of this method must turn the text into a number themselves and
     * handle text that is not numeric.
     */
    fun getFilterResultCount(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.getFilterResultCount(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Returns a list of HotOrderBean built from a caller-supplied body on rootPath. Nothing in the
     * body is checked or added here.
     */
    fun getPublishHotList(requestBody: RequestBody): Flowable<BaseListResponse<HotOrderBean>> =
        mApiService.getPublishHotList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Returns a list of HotBrandBean. The element type differs from the BrandBean and
     * FollowBrandBean lists returned by the other brand calls.
     */
    fun getHotBrandOrderList(requestBody: RequestBody): Flowable<BaseListResponse<HotBrandBean>> =
        mApiService.getHotBrandOrderList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Returns a list of NewTopPictureBean, whereas getTopPictureList returns a single
     * NewTopPictureBean in BaseResponse. The two calls share an element type but not a wrapper.
     */
    fun getHistoryTopList(requestBody: RequestBody): Flowable<BaseListResponse<NewTopPictureBean>> =
        mApiService.getHistoryTopList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Shares its element type, InsBloggerBean, with getFollowBloggerList, searchBloggerList and
     * the other recommendation calls, so one list consumer can take the output of any of them.
     */
    fun getRecommendBloggerList(requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>> =
        mApiService.getRecommendBloggerList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取关注的品牌列表
     */
    fun getMainFollowBrandList(requestBody: RequestBody): Flowable<BaseListResponse<FollowMainBrandBean>> =
        mApiService.getMainFollowBrandList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Sends the url string unchanged as the argument after rootPath. This method neither encodes
     * nor checks it; how the string is placed in the request is up to ApiService.
     */
    fun getPictureBoxList(url: String): Flowable<BaseListResponse<SearchPictureBoxBean>> =
        mApiService.getPictureBoxList(
            HttpUrl.rootPath,
            url
        )

    /**
     * Sends a HashMap<String, Any> on sSORootPath. Values of mixed types are allowed here, and
     * ApiService decides how each one is serialized. Returns one TeamMemberBean rather than a
     * list.
     */
    fun getTeamMemberList(params: HashMap<String, Any>): Flowable<BaseResponse<TeamMemberBean>> =
        mApiService.getTeamMemberList(
            HttpUrl.sSORootPath,
            params
        )

    /**
     * mTeamId is nullable and passed through unchanged, so a null team id reaches ApiService as
     * null. The invite link comes back as a plain String inside BaseResponse.
     */
    fun getShareInviteLink(mTeamId: String?, type: String): Flowable<BaseResponse<String>> =
        mApiService.getShareInviteLink(
            HttpUrl.sSORootPath,
            mTeamId,
            type
        )

    /**
     * Takes a request body, unlike getMyFavorites, which takes an optional unionId that defaults
     * to an empty string. Both return lists of PictureFavoritesBean.
     */
    fun getMyHomeFavorites(requestBody: RequestBody): Flowable<BaseListResponse<PictureFavoritesBean>> =
        mApiService.getMyHomeFavorites(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * The new order must be fully encoded in the body by the caller. This method adds nothing and
     * returns only a String status wrapper.
     */
    fun updateFavoritesSort(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.updateFavoritesSort(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Although named params, the argument is a RequestBody, not a map. It is forwarded to
     * ApiService.getViewHistory, whose name differs from this method's.
     */
    fun getViewHistoryList(params: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getViewHistory(
            HttpUrl.rootPath,
            params
        )

    /**
     * Returns FavoritePictureGroupBean items. getFavoritePictureGroupDetailList, which follows,
     * returns the BasePictureBean items inside a group, so the two calls fetch group level and
     * picture level separately.
     */
    fun getFavoritePictureGroup(requestBody: RequestBody): Flowable<BaseListResponse<FavoritePictureGroupBean>> =
        mApiService.getFavoritePictureGroup(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Returns BasePictureBean items for a group, from a body that the caller fills, usually with a
     * group picked from getFavoritePictureGroup.
     */
    fun getFavoritePictureGroupDetailList(requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getFavoritePictureGroupDetailList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Looks up members by a single id string, forwarded unchanged. Returns the same
     * FavoritesMembersBean element type as getFavoritesCooperateMembers.
     */
    fun getFavoritesMemberList(id: String): Flowable<BaseListResponse<FavoritesMembersBean>> =
        mApiService.getFavoritesMemberList(
            HttpUrl.rootPath,
            id
        )

    /**
     * Adding and removing members both take caller-built bodies on rootPath and return a String
     * status. They differ only in the ApiService method they call.
     */
    fun addFavoritesMembers(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.addFavoritesMembers(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Counterpart of addFavoritesMembers. Same base path, same body handling and same String
     * status wrapper.
     */
    fun removeFavoritesMembers(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.removeFavoritesMembers(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Takes one id string, named mId, and returns FavoritesMembersBean items, the same element
     * type as getFavoritesMemberList.
     */
    fun getFavoritesCooperateMembers(mId: String): Flowable<BaseListResponse<FavoritesMembersBean>> =
        mApiService.getFavoritesCooperateMembers(
            HttpUrl.rootPath,
            mId
        )

    /**
     * A caller-built body on rootPath. changeAllFavoritesManager has the same shape but calls a
     * different ApiService method, and changeTeamManager uses a map on sSORootPath instead.
     */
    fun changeFavoritesManager(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.changeFavoritesManager(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Removes pictures named in the caller-built body. Only a String status comes back, so the
     * caller must refresh any shown list itself.
     */
    fun deleteFavoritePictures(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.deleteFavoritePictures(
            HttpUrl.rootPath,
            requestBody
        )


    /**
     * Returns bare URL strings, not picture beans. getBrandImageUrlList has the same shape and
     * calls a separate ApiService method.
     */
    fun getImageUrlList(requestBody: RequestBody): Flowable<BaseListResponse<String>> =
        mApiService.getImageUrlList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Brand counterpart of getImageUrlList. It sends the body unchanged on rootPath and returns a
     * list of String.
     */
    fun getBrandImageUrlList(requestBody: RequestBody): Flowable<BaseListResponse<String>> =
        mApiService.getBrandImageUrlList(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Takes no arguments and uses only rootPath. Returns a list of HotSearchWordBean.
     */
    fun getHotSearchWord(): Flowable<BaseListResponse<HotSearchWordBean>> =
        mApiService.getHotSearchWord(HttpUrl.rootPath)

    /**
     * 检测是否是收藏夹管理员
     */
    fun checkIsFavoritesManager(userId: String): Flowable<BaseResponse<Boolean>> =
        mApiService.checkIsFavoritesManager(
            HttpUrl.rootPath,
            userId
        )

    /**
     * Takes no arguments and uses rootPath even though getTeamInfo and getTeamMemberList use
     * sSORootPath. When adding a team call, copy the base path from the ApiService endpoint it
     * matches, not from a neighbouring method.
     */
    fun exitTeam(): Flowable<BaseResponse<String>> =
        mApiService.exitTeam(HttpUrl.rootPath)

    /**
     * Same body-in, String-out shape as changeFavoritesManager, but it forwards to
     * ApiService.changeAllFavoritesManager.
     */
    fun changeAllFavoritesManager(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.changeAllFavoritesManager(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Unlike the two favorites-manager calls above, this one takes a String-to-String HashMap and
     * goes to sSORootPath.
     */
    fun changeTeamManager(map: HashMap<String, String>): Flowable<BaseResponse<String>> =
        mApiService.changeTeamManager(
            HttpUrl.sSORootPath,
            map
        )

    /**
     * 删除团队成员
     */
    fun deleteTeamMember(id: String): Flowable<BaseResponse<String>> =
        mApiService.deleteTeamMember(
            HttpUrl.rootPath,
            id
        )

    /**
     * 获取待审核用户列表
     */
    fun getReviewMemberList(type: Int): Flowable<BaseResponse<TeamMemberBean>> =
        mApiService.getReviewMemberList(
            HttpUrl.sSORootPath,
            type
        )

    /**
     * 审核团队成员
     */
    fun reviewMember(map: HashMap<String, Any>): Flowable<BaseResponse<String>> =
        mApiService.reviewMember(
            HttpUrl.sSORootPath,
            map
        )

    /**
     * Returns a single SearchFilterModelBean, not a list. The body is forwarded as the caller
     * built it.
     */
    fun getSearchFilterModel(requestBody: RequestBody): Flowable<BaseResponse<SearchFilterModelBean>> =
        mApiService.getSearchFilterModel(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * Returns the count as Int, unlike getFilterResultCount, getBrandDataCountWithDate and
     * getMarketCountWithDate, which all return String.
     */
    fun requestSearchResultCount(requestBody: RequestBody): Flowable<BaseResponse<Int>> =
        mApiService.requestSearchResultCount(
            HttpUrl.rootPath,
            requestBody
        )

    /** 关注品牌数量 及 关注列表显示的合并博主数量
     */
    fun getAllFollowCount(): Flowable<BaseResponse<FollowCountBean>> =
        mApiService.getAllFollowCount(HttpUrl.rootPath)

    /**
     * 绑定自己的博主账号
     */
    fun bindInsBlogger(text: String): Flowable<BaseResponse<Boolean>> =
        mApiService.bindInsBlogger(
            HttpUrl.rootPath,
            text
        )

    /**
     * 绑定成功后展示博主信息
     */
    fun getBindInsBloggerInfo(): Flowable<BaseResponse<InsBloggerBean>> =
        mApiService.getBindInsBloggerInfo(HttpUrl.rootPath)

    /**
     * 获取我绑定博主的关注列表
     */
    fun getBindBloggerFollowList(requestBody: HashMap<String, Int>): Flowable<BaseListResponse<InsBloggerBean>> =
        mApiService.getBindBloggerFollowList(
            HttpUrl.rootPath,
            requestBody
        )


    /**
     * 全站重新绑定博主
     */
    fun rebindInsBlogger(text: String): Flowable<BaseResponse<Boolean>> =
        mApiService.rebindInsBlogger(
            HttpUrl.rootPath,
            text
        )

    /**
     * 解除绑定我的博主id
     */
    fun unbindInsBlogger(): Flowable<BaseResponse<Boolean>> =
        mApiService.unbindInsBlogger(HttpUrl.rootPath)

    /**
     * 全站，将我绑定的博主放到推荐栏(包括搜索)
     */
    fun includeInsBlogger(text: String): Flowable<BaseResponse<Boolean>> =
        mApiService.includeInsBlogger(
            HttpUrl.rootPath,
            text
        )

    /**
     * 推荐绑定博主
     */
    fun getRecommendBloggerByUserLike(requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>> =
        mApiService.getRecommendBloggerByUserLike(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 推荐绑定博主根据标签
     */
    fun getRecommendBloggerByTag(requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>> =
        mApiService.getRecommendBloggerByTag(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 热门标签
     */
    fun getHotBloggerTags(): Flowable<BaseListResponse<String>> =
        mApiService.getHotBloggerTags(HttpUrl.rootPath)

    /**
     * 精选标签
     */
    fun getBestBloggerTags(): Flowable<BaseListResponse<String>> =
        mApiService.getBestBloggerTags(HttpUrl.rootPath)

    /**
     * 获取性别列表
     */
    fun getUserLikeGenderData(): Flowable<BaseListResponse<HomeConfigBean.CommonParaDTO>> =
        mApiService.getUserLikeGenderData(HttpUrl.rootPath)

    /**
     * 获取地域列表
     */
    fun getUserLikeRegionData(): Flowable<BaseListResponse<String>> =
        mApiService.getUserLikeRegionData(HttpUrl.rootPath)

    /**
     * 获取风格列表
     */
    fun getUserLikeStyleData(): Flowable<BaseListResponse<String>> =
        mApiService.getUserLikeStyleData(HttpUrl.rootPath)

    /**
     * 获取品类列表
     */
    fun getUserLikeCategoryData(): Flowable<BaseListResponse<String>> =
        mApiService.getUserLikeCategoryData(HttpUrl.rootPath)

    /**
     * 提交设置信息
     */
    fun setSettingInfo(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.setSettingInfo(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取推荐关注列表
     */
    fun getSettingRecommendBlogger(requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>> =
        mApiService.getSettingRecommendBlogger(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 关注所有列表
     */
    fun followAllRecommendBlogger(): Flowable<BaseResponse<String>> =
        mApiService.followAllRecommendBlogger(HttpUrl.rootPath)

    /**
     *通知前端是否进入设置页
     */
    fun checkIsShowSetting(): Flowable<BaseResponse<SettingStatusBean>> =
        mApiService.checkIsShowSetting(HttpUrl.rootPath)


    /**
     * Returns BrandDataBean items. The four date-based calls below share the same
     * RequestBody-on-rootPath shape, but they differ in result type: picture lists for the detail
     * calls and String counts for the count calls.
     */
    fun getBrandListWithDate(jsonParam: RequestBody): Flowable<BaseListResponse<BrandDataBean>> =
        mApiService.getBrandListWithDate(
            HttpUrl.rootPath,
            jsonParam
        )

    /**
     * Returns BasePictureBean items for the body the caller builds. The method itself applies no
     * date or brand filter.
     */
    fun getBrandDetailWithDate(jsonParam: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getBrandDetailWithDate(
            HttpUrl.rootPath,
            jsonParam
        )

    /**
     * Market counterpart of getBrandDetailWithDate, with the same BasePictureBean list wrapper and
     * the body passed unchanged.
     */
    fun getMarketDetailWithDate(jsonParam: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getMarketDetailWithDate(
            HttpUrl.rootPath,
            jsonParam
        )

    /**
     * The count is returned as a String. The caller must parse it, as with getFilterResultCount.
     */
    fun getBrandDataCountWithDate(jsonParam: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.getBrandDataCountWithDate(
            HttpUrl.rootPath,
            jsonParam
        )

    /**
     * Market counterpart of getBrandDataCountWithDate. It also yields a String count that the
     * caller must parse.
     */
    fun getMarketCountWithDate(jsonParam: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.getMarketCountWithDate(
            HttpUrl.rootPath,
            jsonParam
        )

    /**
     * 搜索内分发 && article
     */
    fun getSearchDistribute(keyWords: String): Flowable<BaseResponse<Int>> =
        mApiService.getSearchDistribute(
            HttpUrl.rootPath,
            keyWords
        )

    /**
     * 获取分类接口
     */
    fun getSearchPictureCategoryList(requestBody: RequestBody): Flowable<BaseListResponse<String>> =
        mApiService.getSearchPictureCategoryList(HttpUrl.rootPath, requestBody)

    /**
     * 更新ins账号信息
     */
    fun updateInsAccountInfo(): Flowable<BaseResponse<String>> =
        mApiService.updateInsAccountInfo(HttpUrl.rootPath)

    /**
     * 发送埋点信息
     */
    fun sendTrackLog(data: HashMap<String, String>): Flowable<BaseResponse<Boolean>> =
        mApiService.sendTrackLog(HttpUrl.rootPath, data)

    /**
     * 根据图片id获取蒙板博主列表
     */
    fun getBloggerFromBlog(blogId: String): Flowable<BaseListResponse<InsBlogToBloggerList>> =
        mApiService.getBloggerFromBlog(HttpUrl.rootPath, blogId)

    /*历史浏览埋点*/
    fun sendBrowsingHistoryLog(jsonParam: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.sendBrowsingHistoryLog(
            HttpUrl.rootPath,
            jsonParam
        )

    /**
     * Video counterpart of sendBrowsingHistoryLog. Same body handling and rootPath, but a separate
     * ApiService method.
     */
    fun sendBrowsingHistoryVideoLog(jsonParam: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.sendBrowsingHistoryVideoLog(HttpUrl.rootPath, jsonParam)


    //反馈埋点
    fun addFeedBack(jsonParam: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.addFeedBack(HttpUrl.rootPath, jsonParam)

    //需要推荐给用户的ins博主列表
    fun getRecommendInsConfig(name: String): Flowable<BaseResponse<LinkedHashMap<String, List<String>>>> =
        mApiService.getRecommendInsConfig(HttpUrl.rootPath, name)

    //获取日历数据
    fun getCalenderData(jsonParam: RequestBody): Flowable<BaseListResponse<CalendarBean>> =
        mApiService.getCalenderData(HttpUrl.rootPath, jsonParam)

    //按时间和品牌获取t 台数据
    fun getRunwayListByDate(jsonParam: RequestBody): Flowable<BaseListResponse<RunwayBean>> {
        // Block body with an explicit return; it behaves the same as the expression-bodied methods
        // and adds no extra step.
        return mApiService.getRunwayListByDate(HttpUrl.rootPath, jsonParam)
    }

    //综搜
    fun getCompresiveSearch(jsonParam: RequestBody): Flowable<BaseListResponse<CompresiveSearchBean>> {
        // Forwards the body unchanged and returns CompresiveSearchBean items.
        return mApiService.getCompresiveSearch(HttpUrl.rootPath, jsonParam)
    }

    //获取文章类型
    fun getArticleType(name: String): Flowable<BaseListResponse<ArticleTypeBean>> {
        // The name string is forwarded as given. getInsBg uses the same ArticleTypeBean type but
        // returns one item rather than a list.
        return mApiService.getArticleType(HttpUrl.rootPath, name)
    }

    //按时间获取大牌采购
    fun getMarketListWithDate(jsonParam: RequestBody): Flowable<BaseListResponse<MarketListBean>> {
        // Returns MarketListBean items. This is the list call that pairs with
        // getMarketDetailWithDate and getMarketCountWithDate.
        return mApiService.getMarketListWithDate(HttpUrl.rootPath, jsonParam)
    }

    /**
     * Returns FollowMainBrandBean items, the same element type as getMainFollowBrandList, so both
     * results fit one consumer of that type.
     */
    fun getTrendTStage(jsonParam: RequestBody): Flowable<BaseListResponse<FollowMainBrandBean>> {
        // Forwards the body unchanged on rootPath.
        return mApiService.getTrendTStage(HttpUrl.rootPath, jsonParam)
    }

    /**
     * 获取ins文章波浪背景信息串
     */
    fun getInsBg(name: String):Flowable<BaseResponse<ArticleTypeBean>>{
        // Returns a single ArticleTypeBean looked up by name, while getArticleType returns a list
        // of the same type.
        return mApiService.getInsBg(HttpUrl.rootPath,name)
    }

    /**
     * APP 大额度埋点接口
     */
    fun sendBigData(requestBody: RequestBody): Flowable<BaseResponse<Any>> {
        // The only method that passes no HttpUrl base path, so ApiService alone decides where this
        // request goes. Changing rootPath or sSORootPath has no effect on it.
        return mApiService.sendBigData(requestBody)
    }

    /*视频模块*/

    /**
     * 视频列表
     */
    fun getVideoList(requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>> {
        // Returns the same BasePictureBean list wrapper as the picture feeds, so video items use
        // that type too.
        return mApiService.getVideoList(HttpUrl.rootPath, requestBody)
    }

    /**
     * 获取INS专题
     */
    fun getInsTopic(): Flowable<BaseListResponse<InsTopicBean>> =
        mApiService.getInsTopic(HttpUrl.rootPath)

    /**
     * 搜索准确话题
     */
    fun searchTopic(requestBody: RequestBody): Flowable<BaseListResponse<SearchTopicBean>> =
        mApiService.searchTopic(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 关注话题
     */
    fun followTopic(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.followTopic(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 取关话题
     */
    fun unFollowTopic(requestBody: RequestBody): Flowable<BaseResponse<String>> =
        mApiService.unFollowTopic(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 获取关注的话题列表
     */
    fun getFollowTopic(requestBody: RequestBody): Flowable<BaseListResponse<SearchTopicBean>> =
        mApiService.getFollowTopic(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 添加最近搜索
     */
    fun addRecentTopic(requestBody: RequestBody): Flowable<BaseResponse<Any>> =
        mApiService.addRecentTopic(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 专题详情
     */
    fun getInsDetail(topicId: String): Flowable<BaseResponse<InsTopicBean>> =
        mApiService.getInsDetail(
            HttpUrl.rootPath,
            topicId
        )

    /**
     * 我的关注话题列表
     */
    fun getMyFollowTopic(requestBody: RequestBody): Flowable<BaseListResponse<SearchTopicBean>> =
        mApiService.getMyFollowTopic(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 视频历史浏览
     */
    fun getVideoHistory(requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getVideoHistory(
            HttpUrl.rootPath,
            requestBody
        )

    /**
     * 视频收藏
     */
    fun getVideoFavorite(): Flowable<BaseListResponse<BasePictureBean>> =
        mApiService.getVideoFavorite(HttpUrl.rootPath)

    /**
     * 消息通知
     */
    fun getUserNotify():Flowable<BaseListResponse<ShowContentBean>> =
        mApiService.getUserNotify(HttpUrl.rootPath)

    /**
     * 读取通知
     */
    fun readUserNotify(id:String):Flowable<BaseResponse<Any>> =
        mApiService.readUserNotify(HttpUrl.rootPath,id)



}
