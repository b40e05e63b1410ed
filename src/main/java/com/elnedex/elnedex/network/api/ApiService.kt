/*
 * Declares the app's HTTP endpoints as a Retrofit interface: Retrofit generates the
 * implementation, and each method becomes one request. Each method except sendBigData takes a root
 * segment as its first argument, bound to {spath} or {path}, so the caller picks the service root
 * on every call. Templates that start with "/" resolve from the host root of the base URL, while
 * those without it resolve against the base URL's own path. Bodies are sent as JSON RequestBody
 * with fixed headers, as form fields from a map, or as one multipart part. Results come back as an
 * RxJava Flowable (getLikeKeywords returns an Observable) of BaseResponse for one value or
 * BaseListResponse for a list, so the Retrofit builder needs an RxJava call adapter.
 */
package com.elnedex.elnedex.network.api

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

import io.reactivex.Flowable
import io.reactivex.Observable

import java.util.HashMap
import java.util.LinkedHashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * @Description: Android服务器api
 */
interface ApiService {

    /*****用户系列接口*****/
    /**
     * 获取验证码
     */
    @GET("/{spath}/android/login/auth/send-phone-login-code")
    fun getMessageCode(@Path("spath") ssoPath: String, @Query("mobile") phone: String): Flowable<BaseResponse<String>>

    /**
     * 登录
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{spath}/android/login/known-fashion/phone-code-login")
    fun login(@Path("spath") ssoPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<LoginResultBean>>

    /**
     * 获取/更新用户信息
     */
    @GET("/{spath}/user/profile")
    fun getUserInfo(@Path("spath") ssoPath: String): Flowable<BaseResponse<UserInfoBean>>

    // 查询用户喜好设置
    @GET("/{path}/hobby/config/hobby-status")
    fun checkIsShowSetting(@Path("path") rootPath: String): Flowable<BaseResponse<SettingStatusBean>>

    @FormUrlEncoded
    @POST("/{spath}/android/user/edit-profile")
    fun updateUserInfo(@Path("spath") path: String, @FieldMap map: HashMap<String, String>): Flowable<BaseResponse<String>>

    /**
     * 上传用户头像
     */
    @Multipart
    @POST("/{spath}/android/userCenter/uploadAvatar")
    fun uploadUserAvatar(@Path("spath") path: String, @Part fileToMultipart: MultipartBody.Part): Flowable<BaseResponse<String>>

    /**
     * 申请OSS Key
     */
    @GET("/{spath}/android/platform/get-oss-upload-token")
    fun requestSSOKey(@Path("spath") ssoPath: String): Flowable<BaseResponse<SSOTokenBean>>

    /**
     * 退出登录
     */
    @GET("/{spath}/logout")
    fun logout(@Path("spath") ssoPath: String): Flowable<BaseResponse<String>>

    /*****DY系列接口*****/

    /**
     * 推荐博主列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/blogger/recommend-blogger-list")
    fun getRecommendBloggerList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>>

    // 推荐博主列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/blogger/v2/recommend-blogger-list")
    fun getRecommendBloggerByUserLike(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>>

    // 根据标签推荐博主
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/blogger/v3/recommend-blogger-list")
    fun getRecommendBloggerByTag(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>>

    // 获取推荐博主标签列表
    @GET("/{path}/blogger/hot-tab-list")
    fun getHotBloggerTags(@Path("path") rootPath: String): Flowable<BaseListResponse<String>>

    // 获取选中的精选博主标签列表
    @GET("/{path}/blogger/selected-tab-list")
    fun getBestBloggerTags(@Path("path") rootPath: String): Flowable<BaseListResponse<String>>


    /**
     * 查询推荐列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/square-list")
    fun getRecommendPictureList(@Path("path") rootPath: String, @Body jsonParam: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 查询图片列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")  //添加头文件方式很多，这是其中一种
    @POST("/{path}/trend/brand-list")
    fun getPictureList(@Path("path") path: String, @Body jsonParam: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 查询图片详情
     */
    @GET("/{path}/pattern/get-image-info")
    fun getPictureDetail(@Path("path") path: String, @Query("unionId") unionId: String, @Query("statistical") statistical: Boolean): Flowable<BaseResponse<BasePictureBean>>

    // 举报图片
    @GET("/{path}/pattern/report")
    fun reportPicture(@Path("path") path: String, @Query("unionId") unionId: String, @Query("platformId") platformId: Int): Flowable<BaseResponse<Any>>

    /**
     * 首页获取品牌接口
     */
    @Headers("Content-Type: application/json", "Accept: */*")  //添加头文件方式很多，这是其中一种
    @POST("/{path}/common/brand-name-list")
    fun getBrandList(@Path("path") rootPath: String, @Body platformId: RequestBody): Flowable<BaseListResponse<BrandBean>>

    /**
     * 首页二级缓存的兼容品牌接口
     */
    @Headers("Content-Type: application/json", "Accept: */*")  //添加头文件方式很多，这是其中一种
    @POST("/{path}/common/brand-mapping-list")
    fun getCompresiveBrandList(@Path("path") rootPath: String, @Body platformId: RequestBody): Flowable<BaseListResponse<BrandBean.BrandNameBean>>

    /**
     * 获取最新标签
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/img/search/label-list")
    fun getLikeKeywords(@Path("path") path: String, @Body keywords: RequestBody): Observable<BaseListResponse<String>>

    // 获取搜索图片标签列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/img/search/list-image-category")
    fun getSearchPictureCategoryList(@Path("path") rootPath: String,
                                     @Body requestBody: RequestBody): Flowable<BaseListResponse<String>>

    // 获取分布热度
    @GET("/{path}/img/search/distribute")
    fun getSearchDistribute(@Path("path") rootPath: String, @Query("keyWords") keyWords: String): Flowable<BaseResponse<Int>>

    // 获取搜索热词
    @GET("/{path}/img/search/hot-word-list")
    fun getHotSearchWord(@Path("path") rootPath: String): Flowable<BaseListResponse<HotSearchWordBean>>

    // 获取指定城市样式数据
    @GET("/{path}/common/city-list")
    fun getCommonRegionList(@Path("path") rootPath: String): Flowable<BaseListResponse<CommonRegionBean>>

    // 获取指定类型样式的数据
    @GET("/{path}/common/brand-type-list")
    fun getCommonTypeList(@Path("path") rootPath: String): Flowable<BaseListResponse<CommonTypeBean>>

    // 获取时间线列表
    // 获取各个时间轴
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/show-date-list")
    fun getCalenderData(@Path("path") rootPath: String, @Body jsonParam: RequestBody): Flowable<BaseListResponse<CalendarBean>>

    // 通过时间戳获取时间轴
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/show-info-list")
    fun getRunwayListByDate(@Path("path") rootPath: String, @Body jsonParam: RequestBody): Flowable<BaseListResponse<RunwayBean>>

    // 查询发布会图片列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/show-img-list")
    fun getPublishMeetingDetail(@Path("path") path: String, @Body body: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    // 查询热门发布会列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/hot/show-list")
    fun getPublishHotList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<HotOrderBean>>

    // 查询热门品牌排行列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/v2/hot/brand-list")
    fun getHotBrandOrderList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<HotBrandBean>>

    // 通过时间获取热门品牌列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/selected-brand-list")
    fun getBrandListWithDate(@Path("path") path: String, @Body jsonParam: RequestBody): Flowable<BaseListResponse<BrandDataBean>>

    // 查询热门品牌明细
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/selected-brand-detail-list")
    fun getBrandDetailWithDate(@Path("path") path: String, @Body jsonParam: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    // 查询热门品牌结果数
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/selected-brand-total-count")
    fun getBrandDataCountWithDate(@Path("path") path: String, @Body jsonParam: RequestBody): Flowable<BaseResponse<String>>

    // 查询批发商列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/wholesale-list")
    fun getMarketListWithDate(@Path("path") path: String, @Body jsonParam: RequestBody): Flowable<BaseListResponse<MarketListBean>>

    // 查询批发商列表明细
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/wholesale-detail-list")
    fun getMarketDetailWithDate(@Path("path") path: String, @Body jsonParam: RequestBody):
            Flowable<BaseListResponse<BasePictureBean>>

    // 查询批发商结果数
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/wholesale-total-count")
    fun getMarketCountWithDate(@Path("path") path: String, @Body jsonParam: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 查询页面结果数目
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/brand-total-count")
    fun getFilterResultCount(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    // 查询视频列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/video-list")
    fun getVideoList(@Path("path") path: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 查询Ins图片详情
     */
    @GET("/{path}/pattern/ins/get-image-info")
    fun getInsPictureDetail(@Path("path") path: String, @Query("blogId") blogId: String?, @Query("statistical") statistical: Boolean):
            Flowable<BaseResponse<BasePictureBean>>

    /*****Ins系列接口*****/
    /**
     * 查询首页配置信息
     */
    @GET("/{path}/common/list-by-type")
    fun getHomeConfig(@Path("path") path: String, @Query("type") type: String): Flowable<BaseListResponse<HomeConfigBean>>

    // 查询分类列表
    @GET("/{path}/category/get-category-list")
    fun getCategoryList(@Path("path") path: String): Flowable<BaseListResponse<CategoryListBean>>

    /**
     * 查询热搜列表
     */
    @GET("{path}/ins-topic/rank/list")
    fun getInsTopic(@Path("path") path: String): Flowable<BaseListResponse<InsTopicBean>>

    /**
     * 查询话题详情
     */
    @GET("/{path}/ins-topic/detail")
    fun getInsDetail(@Path("path") path: String, @Query("topicId") topicId: String): Flowable<BaseResponse<InsTopicBean>>

    // 查询首页推荐博主配置
    @GET("{path}/common/get-by-name")
    fun getRecommendInsConfig(@Path("path") path: String, @Query("name") name: String): Flowable<BaseResponse<LinkedHashMap<String, List<String>>>>

    // 检查用户是否需要引导
    @GET("/{path}/user-guide/is-need-guide")
    fun getIsOldUserConfig(@Path("path") path: String): Flowable<BaseResponse<Boolean>>

    // 修改老用户引导结果
    @GET("/{path}/user-guide/add-old-user-guide")
    fun AddIsOldUserConfig(@Path("path") path: String): Flowable<BaseResponse<Boolean>>

    // 查询用户引导消息
    @GET("/{path}/user-guide/get-user-notify")
    fun getUserNotify(@Path("path") path: String): Flowable<BaseListResponse<ShowContentBean>>

    // 标记用户引导消息已读
    @GET("/{path}/user-guide/read-notify")
    fun readUserNotify(@Path("path") path: String, @Query("notifyId") notifyId: String): Flowable<BaseResponse<Any>>

    /**
     * 查询搜索结果列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/img/search/list")
    fun searchPictureList(@Path("path") path: String, @Body jsonParam: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    // 综合搜索
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/img/search/multiple-list")
    fun getCompresiveSearch(@Path("path") rootPath: String, @Body jsonParam: RequestBody): Flowable<BaseListResponse<CompresiveSearchBean>>

    /**
     * 查询搜索筛选器
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/img/search/v2/filter-item")
    fun getSearchFilterModel(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<SearchFilterModelBean>>

    // 查询图片盒子
    @GET("/{path}/img/search/get-image-box")
    fun getPictureBoxList(@Path("path") rootPath: String, @Query("imageUrl") url: String): Flowable<BaseListResponse<SearchPictureBoxBean>>

    // 以图搜图
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/img/search/post-by-image")
    fun searchPictureByPicture(@Path("path") path: String, @Body body: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 根据筛选条件 查询结果数
     */
    @POST("/{path}/img/search/filter-count")
    @Headers("Content-Type: application/json", "Accept: */*")
    fun requestSearchResultCount(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<Int>>

    /**
     * 上报错误日志
     */
    @FormUrlEncoded
    @POST("/{path}/logger/track-log")
    fun sendTrackLog(@Path("path") rootPath: String, @FieldMap map: HashMap<String, String>): Flowable<BaseResponse<Boolean>>

    /**
     * 查询品牌详情信息
     */
    @GET("{path}/trend/brand-info-count")
    fun getBrandDetail(@Path("path") rootPath: String, @Query("brandName") brand: String): Flowable<BaseResponse<BrandDetailBean>>

    /**
     * 查询品牌明细列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/trend/brand-info-list")
    fun getBrandDetailList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 用户反馈
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/feedback/add")
    fun addFeedBack(@Path("path") rootPath: String, @Body jsonParam: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 关注博主
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/blogger/subscribe")
    fun follow(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 关注全部推荐博主
     */
    @GET("/{path}/hobby/config/subscribe-all-recommend")
    fun followAllRecommendBlogger(@Path("path") rootPath: String): Flowable<BaseResponse<String>>

    /**
     * 取消关注博主
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/blogger/unsubscribe")
    fun unFollow(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 关注话题
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/ins-topic/follow/add")
    fun followTopic(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 取消关注话题
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/ins-topic/follow/delete")
    fun unFollowTopic(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 话题搜索列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/ins-topic/search")
    fun searchTopic(@Path("path") path: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<SearchTopicBean>>

    /**
     * 我关注的话题
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/ins-topic/follow/list")
    fun getMyFollowTopic(@Path("path") path: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<SearchTopicBean>>


    /**
     * 查询话题图片列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/ins-topic/blog-list")
    fun getTopicPictureList(@Path("path") path: String, @Body jsonParam: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    // 添加最近浏览话题
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/ins-topic/follow/recent/add")
    fun addRecentTopic(@Path("path") path: String, @Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    /**
     * 查询最近关注话题
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/ins-topic/follow/list-recent")
    fun getFollowTopic(@Path("path") path: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<SearchTopicBean>>

    // 上报图片浏览记录
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/pattern/add-user-resent-img")
    fun sendBrowsingHistoryLog(@Path("path") rootPath: String, @Body jsonParam: RequestBody): Flowable<BaseResponse<String>>

    // 上报视频浏览记录
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/pattern/add-user-resent-video")
    fun sendBrowsingHistoryVideoLog(@Path("path") rootPath: String, @Body jsonParam: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 查询关注品牌列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/trend/subscribe-brand-list")
    fun getFollowBrandList(@Path("path") rootPath: String, @Body requestBody: RequestBody):
            Flowable<BaseListResponse<FollowBrandBean>>

    /**
     * 查询关注品牌图片列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/trend/subscribe-brand-selection-list")
    fun getFollowBrandPicture(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 查询关注的主品牌列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/subscribe-brand-info-list")
    fun getMainFollowBrandList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<FollowMainBrandBean>>

    /**
     * 查询历史榜单列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/top/today-top-list")
    fun getHistoryTopList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<NewTopPictureBean>>

    /**
     * 获取今日、历史图片列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/top/today-top")
    fun getTopPictureList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<NewTopPictureBean>>

    // 查询最近关注博主
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/blogger/subscribe-blogger-list")
    fun getFollowBloggers(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>>


    /**
     * 查询关注博主列表详情页界面
     */
    @GET("{path}/blogger/blogger-info")
    fun getBloggerDetail(@Path("path") rootPath: String, @Query("bloggerId") mBloggerId: String): Flowable<BaseResponse<InsBloggerBean>>

    /**
     * 查询博主图片列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/blogger/blog-list")
    fun getBloggerPictureList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 查询关注博主发布的博客列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/blogger/subscribe-publish-blog-list")
    fun getFollowInsBlogs(@Path("path") rootPath: String,
                          @Body requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 查询正在更新中的博主列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/blogger/subscribe-publish-blogger-list")
    fun getUpdatedBlogger(@Path("path") rootPath: String,
                          @Body requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>>

    /**
     * 查询所有关注数目
     */
    @GET("/{path}/blogger/subscribe-count")
    fun getAllFollowCount(@Path("path") rootPath: String): Flowable<BaseResponse<FollowCountBean>>

    /**
     * 用于主要获取趋势工具接口
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/trend/index-show-list")
    fun getTrendTStage(@Path("path") path: String, @Body jsonParam: RequestBody): Flowable<BaseListResponse<FollowMainBrandBean>>


    /*****Picture系列接口*****/

    /**
     * 查询我的收藏列表
     */
    @GET("/{path}/favorite/my-favorite-list")
    fun getMyFavorites(@Path("path") path: String, @Query("unionId") unionId: String?): Flowable<BaseListResponse<PictureFavoritesBean>>

    /**
     * 查询收藏夹详情
     */
    @GET("/{path}/favorite/get-folder-by-id")
    fun getFavoritesInfo(@Path("path") path: String, @Query("id") ids: String): Flowable<BaseResponse<PictureFavoritesBean>>

    /**
     * 新增或重命名收藏夹详情
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/save")
    fun saveFavoritesInfo(@Path("path") path: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 删除收藏夹
     */
    @DELETE("/{path}/favorite/delete")
    fun deleteFavorites(@Path("path") path: String, @Query("id") id: String): Flowable<BaseResponse<String>>

    /**
     * 收藏图片，或移动图片
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/collect-img")
    fun addToFavorites(@Path("path") path: String, @Body body: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 批量收藏图片，或移动图片
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/move-img")
    fun addBatchToFavorites(@Path("path") path: String, @Body body: RequestBody): Flowable<BaseResponse<String>>

    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/collect-brand-img")
    fun addBrandBatchToFavorites(@Path("path") path: String, @Body body: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 收藏夹列表(页)
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/category-list")
    fun getFavoritePictureGroup(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<FavoritePictureGroupBean>>

    /**
     * 查询收藏图片列表(关键字)
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/category-img-list")
    fun getFavoritePictureGroupDetailList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 删除我的收藏图片
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/v2/remove-img")
    fun deleteFavoritePictures(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 查询我收藏的图片列表
     */
    @GET("/{path}/favorite/my-img-list")
    fun getFavoritePictures(@Path("path") path: String, @QueryMap params: HashMap<String, Int>): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 最近浏览图片列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/recent-img-list")
    fun getViewHistory(@Path("path") rootPath: String, @Body params: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 我的收藏视频列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @GET("/{path}/favorite/my-video-list")
    fun getVideoFavorite(@Path("path") rootPath: String): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 最近观看视频列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/recent-video-list")
    fun getVideoHistory(@Path("path") rootPath: String, @Body params: RequestBody): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * 收藏夹排序
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/save-folder-order")
    fun updateFavoritesSort(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 收藏夹图片列表(页)
     */
    @GET("/{path}/favorite/favorite-img-list")
    fun getFavoritesPictureList(@Path("path") path: String, @QueryMap params: HashMap<String, Any>): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * Uses the same parameter shape as getFavoritesPictureList but calls favorite-video-list, and
     * returns video items as BasePictureBean. Each map entry is appended as a query parameter,
     * with its value turned to text through Retrofit's default string conversion. For example, an
     * Int 12 becomes "12", and a map with two entries adds two parameters in HashMap iteration
     * order. An empty map sends the bare path with no query string. Because the value type is Any,
     * the compiler does not check which keys or value types the server needs; that rests on the
     * caller.
     */
    @GET("/{path}/favorite/favorite-video-list")
    fun getFavoritesVideoList(@Path("path") path: String, @QueryMap params: HashMap<String, Any>): Flowable<BaseListResponse<BasePictureBean>>

    /**
     * Posts a JSON body to brand-favorite-list and returns a list of PictureFavoritesBean, the
     * same element type that getBatchFavorites and getMyFavorites return. The route and the body
     * it expects differ from getBatchFavorites, so each caller must build the body for its own
     * endpoint. With the fixed Content-Type header, the body always goes out as application/json.
     * A list response with no items comes through BaseListResponse like any other.
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/brand-favorite-list")
    fun getBrandBatchFavorites(@Path("path") path: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<PictureFavoritesBean>>

    /**
     * 获取图片所有收藏夹
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/all-favorite-list")
    fun getBatchFavorites(@Path("path") path: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<PictureFavoritesBean>>

    /**
     * Calls the same POST all-favorite-list route as getBatchFavorites, with the same body and
     * response types; only the method and parameter names differ. Both methods therefore reach one
     * endpoint, and a change to this route or its expected body affects both call sites. The
     * result is a list of PictureFavoritesBean wrapped in BaseListResponse, and the fixed header
     * makes the body application/json.
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/all-favorite-list")
    fun getMyHomeFavorites(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<PictureFavoritesBean>>

    // 查询图片地址列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/img-url-list")
    fun getImageUrlList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<String>>

    // 查询品牌图片地址列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/brand-img-url-list")
    fun getBrandImageUrlList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<String>>

    /**
     * 查询个人团队信息
     */
    @GET("/{spath}/known-fashion/team/get-user-team-info")
    fun getTeamInfo(@Path("spath") ssoRootPath: String, @Query("type") type: String): Flowable<BaseResponse<TeamInfoBean>>

    /**
     * 移动图片到指定辑
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/move-img")
    fun moveToFavorites(@Path("path") path: String, @Body body: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 查询团队成员列表
     */
    @GET("/{spath}/team/member")
    fun getTeamMemberList(@Path("spath") ssoRootPath: String, @QueryMap params: HashMap<String, Any>): Flowable<BaseResponse<TeamMemberBean>>

    /**
     * 查询需要审核成员列表
     */
    @GET("/{spath}/team/team-member")
    fun getReviewMemberList(@Path("spath") ssoRootPath: String, @Query("type") type: Int): Flowable<BaseResponse<TeamMemberBean>>

    /**
     * 审核成员
     */
    @FormUrlEncoded
    @POST("/{spath}/team/review-member")
    fun reviewMember(@Path("spath") ssoRootPath: String, @FieldMap map: HashMap<String, Any>): Flowable<BaseResponse<String>>

    /**
     * Sends the transfer request as a form-encoded POST under the {spath} root, like reviewMember
     * and createTryOut. Each entry of the String map becomes one form field, in HashMap iteration
     * order. reviewMember takes HashMap<String, Any>, whose values are turned to text, so both
     * methods send plain form text even though their map types differ. The path segment
     * transferSuperAdmin-zc is sent exactly as written. The result is a BaseResponse<String>.
     */
    @FormUrlEncoded
    @POST("/{spath}/team/transferSuperAdmin-zc")
    fun changeTeamManager(@Path("spath") ssoRootPath: String, @FieldMap map: HashMap<String, String>): Flowable<BaseResponse<String>>

    // 移除团队成员
    @GET("/{path}/user/remove-team-user")
    fun deleteTeamMember(@Path("path") rootPath: String, @Query("userId") id: String): Flowable<BaseResponse<String>>


    /**
     * 获取团队邀请链接
     */
    @GET("/{spath}/team/generate-invite-url")
    fun getShareInviteLink(@Path("spath") rootPath: String,
                           @Query("teamId") mTeamId: String?,
                           @Query("type") type: String): Flowable<BaseResponse<String>>


    /**
     * 创建试用团队
     */
    @FormUrlEncoded
    @POST("/{spath}/team/add-known-fashion-team")
    fun createTryOut(@Path("spath") ssoRootPath: String, @FieldMap map: HashMap<String, String>): Flowable<BaseResponse<String>>

    // 退出团队
    @GET("/{path}/user/exit-team")
    fun exitTeam(@Path("path") rootPath: String): Flowable<BaseResponse<String>>

    /**
     * 版本更新
     */
    @GET("/{path}/android/version/new-info")
    fun checkVersion(@Path("path") rootPath: String, @Query("version") verCode: Int): Flowable<BaseResponse<VersionCheckBean>>

    /**
     * 查询通用配置
     */
    @GET("{path}/common/get-by-name")
    fun getCommonConfig(@Path("path") path: String, @Query("name") name: String): Flowable<BaseResponse<CommonConfigBean>>

    // 按名称查询文章类型列表
    @GET("{path}/common/list-by-name")
    fun getArticleType(@Path("path") path: String, @Query("name") name: String): Flowable<BaseListResponse<ArticleTypeBean>>

    // 查询趋势文章列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/article/publish-list")
    fun getTrendArticleList(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<TrendArticleBean>>

    // 查询趋势文章详情
    @GET("{path}/article/info")
    fun getTrendArticleDetail(@Path("path") rootPath: String, @Query("id") id: String): Flowable<BaseResponse<TrendArticleBean>>

    /**
     * 查询当前季节string
     */
    @GET("/{path}/common/season-list")
    fun getCommonSeasonList(@Path("path") rootPath: String, @Query("platformId") platformId: Int): Flowable<BaseListResponse<String>>

    // 获取默认Ins背景图和ins头像
    @GET("{path}/common/get-by-name")
    fun getInsBg(@Path("path") path: String, @Query("name") name: String): Flowable<BaseResponse<ArticleTypeBean>>

    // 绑定Ins博主
    @GET("/{path}/blogger/bind-blogger")
    fun bindInsBlogger(@Path("path") rootPath: String,
                       @Query("nickName") text: String): Flowable<BaseResponse<Boolean>>

    // 申请收录Ins博主
    @GET("/{path}/blogger/apply-blogger-include")
    fun includeInsBlogger(@Path("path") rootPath: String,
                          @Query("nickName") text: String): Flowable<BaseResponse<Boolean>>

    // 重新绑定Ins博主
    @GET("/{path}/blogger/rebind-blogger")
    fun rebindInsBlogger(@Path("path") rootPath: String,
                         @Query("nickName") text: String): Flowable<BaseResponse<Boolean>>

    // 解绑Ins博主
    @GET("/{path}/blogger/unbind-blogger")
    fun unbindInsBlogger(@Path("path") rootPath: String): Flowable<BaseResponse<Boolean>>

    // 查询已绑定的Ins博主信息
    @GET("/{path}/blogger/bind-blogger-info")
    fun getBindInsBloggerInfo(@Path("path") rootPath: String): Flowable<BaseResponse<InsBloggerBean>>

    // 重新加载Ins账号信息
    @GET("/{path}/blogger/reload-ins-blogger")
    fun updateInsAccountInfo(@Path("path") rootPath: String): Flowable<BaseResponse<String>>

    // 查询博主关注列表
    @GET("/{path}/blogger/follow-list")
    fun getBindBloggerFollowList(@Path("path") rootPath: String, @QueryMap requestBody: HashMap<String, Int>): Flowable<BaseListResponse<InsBloggerBean>>


    // 获取博客中标记的博主列表
    @GET("/{path}/blogger/list-blog-tag-blogger")
    fun getBloggerFromBlog(@Path("path") rootPath: String, @Query("blogId") blogId: String): Flowable<BaseListResponse<InsBlogToBloggerList>>

    /**
     * 配置展示TAB
     */
    @GET("/{path}/hobby/config/category-list")
    fun getUserLikeCategoryData(@Path("path") rootPath: String): Flowable<BaseListResponse<String>>

    /**
     * Belongs to the hobby/config GET family with getUserLikeCategoryData, getUserLikeGenderData
     * and getUserLikeStyleData. Each one takes only the root segment, so the request varies only
     * with that root and not with any per-call argument. This method returns the region entries as
     * a list of plain strings.
     */
    @GET("/{path}/hobby/config/region-list")
    fun getUserLikeRegionData(@Path("path") rootPath: String): Flowable<BaseListResponse<String>>

    /**
     * Unlike the category, region and style lists next to it, which return plain strings, this
     * method decodes each gender entry into HomeConfigBean.CommonParaDTO. Code that handles all
     * four lists together cannot treat this result as List<String>. It takes only the root
     * segment, like the rest of the group.
     */
    @GET("/{path}/hobby/config/gender-list")
    fun getUserLikeGenderData(@Path("path") rootPath: String): Flowable<BaseListResponse<HomeConfigBean.CommonParaDTO>>

    /**
     * Returns the style entries as a list of plain strings from hobby/config/style-list, with no
     * per-call parameters beyond the root segment. Its shape matches the category and region
     * lists, so only the gender list in this group needs different handling for its element type.
     */
    @GET("/{path}/hobby/config/style-list")
    fun getUserLikeStyleData(@Path("path") rootPath: String): Flowable<BaseListResponse<String>>

    /**
     * 配置页面设置
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/hobby/config/save-hobby")
    fun setSettingInfo(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 配置页面推荐列表
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/hobby/config/recommend-blogger-list")
    fun getSettingRecommendBlogger(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseListResponse<InsBloggerBean>>

    /**
     * 检查用户是否是收藏夹管理者
     */
    @GET("/{path}/favorite/check-folder-manager")
    fun checkIsFavoritesManager(@Path("path") rootPath: String, @Query("userId") userId: String): Flowable<BaseResponse<Boolean>>

    /**
     * 移除收藏夹协作人员
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/remove-folder-cooperate")
    fun removeFavoritesMembers(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 查询收藏夹协作人员列表
     */
    @GET("/{path}/favorite/cooperate-user-list")
    fun getFavoritesCooperateMembers(@Path("path") rootPath: String, @Query("id") id: String): Flowable<BaseListResponse<FavoritesMembersBean>>


    /**
     * 查询收藏夹内成员列表
     */
    @GET("/{path}/favorite/team-user-list")
    fun getFavoritesMemberList(@Path("path") rootPath: String, @Query("id") id: String): Flowable<BaseListResponse<FavoritesMembersBean>>

    /**
     * 添加收藏夹内成员
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/add-folder-cooperate")
    fun addFavoritesMembers(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 转让管理者权限
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/change-folder-manager")
    fun changeFavoritesManager(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 转让全部收藏夹管理者权限
     */
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("/{path}/favorite/change-all-folder-manager")
    fun changeAllFavoritesManager(@Path("path") rootPath: String, @Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    // 博主搜索列表
    @Headers("Content-Type: application/json", "Accept: */*")
    @POST("{path}/blogger/search-blogger-list")
    fun searchBloggerList(@Path("path") rootPath: String, @Body requestBody: RequestBody):
            Flowable<BaseListResponse<InsBloggerBean>>

    //发送BigDate
    @POST("api/collect/device/1.0")
    @Headers("Content-Type: application/json", "Accept: */*", "BaseUrlName: http://app-data.example:8888")
    fun sendBigData(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>
}
