/*
 * Holds compile-time constants: integer event codes, string key names, a few integer ids and
 * states, and server error-code strings. Every member is a const val inside an object, so each use
 * is inlined as a literal, and changing a value means recompiling every caller. BaseSubscriber
 * compares response error codes against NO_PERMISSION, TOKEN_INVALID and LOGIN_ERROR, and reports
 * LOGIN_PERMISSION_OVERDUE to the view.
 */
package com.elnedex.elnedex.constants

object ApiConstants {
    //页面事件
    const val PICTURE_LIST_CLICK_EVENT_CODE = 5_000_035 //图片列表进入博主详情事件Code
    const val HOME_MAIDAN_CLICK_EVENT_CODE = 5_000_005  //首页脉单点击事件Code
    const val ENTER_BIG_PICTURE_REVIEW_CODE = 5_000_017 //进入大图浏览事件Code
    const val LIST_PAGE_LOAD_MORE_EVENT_CODE = 5_000_008 //翻页加载跟多
    const val PAGE_EVENT_CODE = 5_000_000 //进入页面事件统计Code
    const val PICTURE_COLLECT_CLICK_EVENT_CODE = 5_000_021 //图片列表点击添加收藏事件Code
    /**
     * This code and the two follow codes below sit in a separate range, 5_001_001 to 5_001_003,
     * apart from the 5_000_xxx codes.
     */
    const val COMPRESIVE_MORE_CLOCK_CODE = 5_001_003 //更多解压点击事件

    const val MY_FOLLOW_SEARCH_CLICK_CODE = 5_001_001 //我的关注搜索框点击事件
    const val MY_FOLLOW_SORT_CLICK_CODE = 5_001_002 //我的关注跟多排序点击事件

    //其他事件
    const val PICTURE_TAG_BLOGGER_INCLUDE_CLICK_EVENT_CODE = 5_000_033 //图片标签包含的Blogger列表点击事件
    const val SEARCH_RESULT_LIST_CLICK_EVENT_CODE = 5_000_034 //搜索结果列表点击事件

    //首页部分
    const val HOME_TAG_CHANGE_EVENT_CODE = 5000039 //首页标签页切换事件
    const val HOME_QUICK_ENTRY_CLICK_EVENT_CODE = 5000038 //首页快捷入口点击事件

    //我喜欢的博士列表
    const val LIKE_BLOGGER_SKIP_CLICK_EVENT_CODE = 5000036 //我喜欢的博主列表点击跳过事件
    const val LIKE_BLOGGER_ALL_CLICK_EVENT_CODE = 5000037 //我喜欢的博主列表点击全部事件
    const val PICTURE_LIST_LONG_CLICK_EVENT_CODE = 5000031 //收藏图片长按事件
    const val PICTURE_SEARCH_TAG_CHANGE_EVENT_CODE = 5000028 //图片搜索标签切换事件

    const val PICTURE_SEARCH_CAMERA_CHANGE_EVENT_CODE = 5000027 //图片搜索Camera切换事件
    const val TODAY_TOP_DETAIL_MORE_CLICK_EVENT_CODE = 5000025 //首页今日头部来源跟多点击事件
    const val BATCH_DETAIL_CLICK_EVENT_CODE = 5_000_026 //获取新款（彩盒）——列表页锁户呢红细节
    const val BATCH_CLICK_EVENT_CODE = 5_000_024 //获取新款（彩盒）点击事件
    const val BRAND_DETAIL_TAG_CHANGE_EVENT_CODE = 5_000_023 //品牌详情标签切换事件
    const val BRAND_FOCUS_EVENT_CODE = 5_000_022 //关注品牌事件
    const val PICTURE_DOWNLOAD_ALL_CLICK_EVENT_CODE = 5_000_020 //下载所有图片点击事件
    const val PICTURE_DOWNLOAD_CLICK_EVENT_CODE = 5_000_019 //图片下载点击事件
    const val PICTURE_TAG_CLICK_EVENT_CODE = 5_000_018 //图片标签滑动切换事件
    const val FAVORITES_LONG_CLICK_EVENT_CODE = 5_000_016 //收藏夹长按事件
    const val PICTURE_SHOW_MODE_EVENT_CODE = 5_000_015 //图片列表展示方式切换事件
    const val FAVORITES_SHOW_MODE_EVENT_CODE = 5_000_014 //收藏夹展示方式切换事件
    const val FAVORITES_SORT_CHANGE_EVENT_CODE = 5_000_013 //收藏夹排序规则切换历史记录
    const val FILTER_BRAND_EVENT_CODE = 5_000_012 //品牌筛选事件
    const val FILTER_CLICK_EVENT_CODE = 5_000_011 //筛选按键点击事件
    /**
     * Numbered 5_000_032 even though it is listed among the 5_000_01x codes; the order of
     * declarations carries no meaning, only the value does.
     */
    const val FILTER_PARAMS_FINISH_EVENT_CODE = 5_000_032 //筛选参数确认点击事件
    const val BLOGGER_FOLLOW_EVENT_CODE = 5_000_010 //博主关注事件
    const val SECOND_CATEGORY_CLICK_EVENT_CODE = 5_000_009 //图片二级标签点击事件
    const val HOME_TODAY_TOP_MORE_CLICK_EVENT_CODE = 5_000_007 //首页今日转头点击跟多事件
    const val HOME_NEW_TREND_MORE_CLICK_EVENT_CODE = 5_000_006 //首页新鲜趋势点击跟多事件
    const val SEARCH_EVENT_CODE = 5_000_029 //搜索事件
    const val SEARCH_RESULT_CLEAR_EVENT_CODE = 5_000_030 //搜索结果清空事件


    /**
     * From here the String constants are key names. Their literal text, not the Kotlin name, is
     * the value callers get, and string equality is case-sensitive, so BATCH_BRAND "Brand" and
     * BRAND "brand" are different keys.
     */
    const val AVATAR = "avatar" //头像
    const val NICK_NAME = "nickname" //昵称
    const val INTRO = "intro" //简介
    const val CITY = "city" //城市
    const val HOBBY = "hobby" //兴趣爱好
    const val GENDER = "gender" //性别
    const val OPT_USER_ID = "optUserId" //操作用户ID
    const val BLOGGER_ID = "bloggerId" //博主ID
    const val BATCH_BRAND = "Brand" //彩盒--品牌ID
    const val BATCH_FAVORITES = "Favorites" //彩盒--收藏夹
    const val TOP_TYPE = "topType" //彩盒--品牌
    const val BRAND = "brand"
    const val BRAND_NAME = "brandName" //品牌名称
    const val BRAND_NAME_TYPE = "brandNameType"//品牌名称类型 1:品牌名汉字 2:品牌名称英文 3:品牌名称其他语言
    const val CONTACT_NAME = "contactName" //联系人名字
    const val CONTACT_PHONE = "contactPhone" //联系人电话
    const val SEASON = "season" //季节（HW），该参数暂时与HW同义
    const val CATEGORY_LIST = "categoryList" //品类集合
    const val ROOT_CATEGORY_LIST = "rootCategoryList" //品类的根品类
    const val REGION_LIST = "regionList" //地区集合
    /**
     * Holds the same text, "rootCity", as ROOT_CITY below, so the two constants are
     * interchangeable wherever they are used.
     */
    const val ROOT_CITY_LIST = "rootCity" //地区的根部
    const val PLATFORM_ID = "platformId"
    const val VERSION = "version" //版本号
    const val IMAGE_LIST = "imageList" //图片地址集合
    const val MOBILE = "mobile" //手机号
    const val USER_NAME = "userName" //昵称
    const val TYPE = "type" //品牌广告隐藏还是显示
    const val SEX = "sex" //性别）
    const val PROFESSION = "profession"//职业
    const val PHONE = "phone"
    const val CODE = "code"
    const val SOURCE = "source" //来源于什么
    const val STATISTICAL = "statistical" //图片使用了多少次
    const val CATEGORY = "category" //品类
    const val REGION = "region" //地区
    const val MEDIA_TYPE = "mediaType" //媒体类型
    const val KEYWORDS = "keyWords" //关键字
    const val ORDER_BY = "orderBy" //排序方式
    const val PAGE_SIZE = "pageSize" //分页size
    /**
     * Unlike the surrounding entries, this is an Int value, 27, not a key name.
     */
    const val PAGE_SIZE_VALUE = 27
    const val ID = "id"
    const val CONTENT = "content"
    const val DESC = "desc"
    const val SOURCE_TIME = "sourceTime"
    const val SHOW_CLASSIFY = "showClassify"
    const val FOLDER_ID = "folderId"
    const val SHOW_STYLE = "showStyle"
    const val START = "start"
    const val FROM_USER_ID = "fromUserId"
    const val TO_USER_ID = "toUserId"
    /**
     * Platform ids are Ints (9, 7, 1 and 2), each distinct. They are unrelated to the PLATFORM_ID
     * key string above except by name.
     */
    const val PLATFORM_ID_BRAND = 9
    const val PLATFORM_ID_MARKET = 7 //合作伙伴
    const val PLATFORM_ID_INS = 1
    const val PLATFORM_ID_PUBLISH = 2 //大脑库
    const val UNION_ID = "unionId" //唯一标识符
    const val ITEM_ID = "itemId"
    const val UNION_IDS = "unionIds"
    const val RECOMMEND = "recommend"//推荐图片
    const val SHOW_ID = "showId"
    const val TOPIC_ID = "topicId"
    const val RECOMMEND_TYPE = "recommendType"
    const val ROOT_CITY = "rootCity"
    const val SELECT = "select"
    const val RANK_STATUS = "rankStatus"
    const val BLOG_ID = "blogId"
    const val ALL = "all"
    const val UNION_ID_LIST = "unionIdList"
    const val QUERY_TYPE = "queryType"
    const val IS_NEW_USER_PRIVILEGE = "isNewUserPrivilege"
    const val CAMERA = "camera"
    const val TEAM_TYPE = "teamType"
    const val TEAM_NAME = "teamName"

    /**
     * These are three Int states: 0, 1 and 2. BaseSubscriber passes LOGIN_PERMISSION_OVERDUE (1)
     * to showInvalidAccount for every one of the three error codes it intercepts, so 0 and 2 are
     * never sent from there.
     */
    const val LOGIN_NO_PERMISSION = 0 //无权限
    const val LOGIN_PERMISSION_OVERDUE = 1 //权限过期
    const val LOGON_HAS_PERMISSION = 2 //有权限
    /**
     * BaseSubscriber matches these against the response errorCode in a when, which uses equals:
     * the match is exact and case-sensitive, and a null errorCode matches none of them. Only UP1,
     * L09 and L19 are intercepted there.
     */
    const val NO_PERMISSION = "UP1"//服务已到期
    const val LOGIN_ERROR = "L09" //用户登录已过期
    const val TOKEN_INVALID = "L19"//该账号在其他设备或浏览器登录
    /**
     * BaseSubscriber does not check these codes, so a response carrying one is passed on to
     * onSuccess like any other.
     */
    const val CAN_NOT_CANCEL_FOLLOW_SHOP = "DLR1402" //该店铺已有关联信息，无法取消关注
    const val CAN_NOT_FOLLOW_GOODS = "R07" //找不到检出信息，请确认链接是否正确。
    const val CAN_NOT_FOLLOW_SHOP = "R1301" //公众号信息查询失败

    //品牌编目
    const val BRAND_NOT_EXIST_ERROR_CODE = "BRAND01" //该品牌无法添加，请重新查询品牌
    const val ERROR_CODE_GENDER_EMPTY_BRAND = "BRAND02" //男童品牌，请关注其他品牌
    const val ERROR_CODE_BLOGGER_NOT_EXIST = "INS0005" //未收录，请添加其他导师INS
    const val ERROR_CODE_BLOGGER_NOT_BOUND = "INS0004" //账号与导师Instagram未绑定
    const val ERROR_CODE_FOLLOW_LIST_INCOMPLETE = "INS0006" //Ins listDetailSyn为空

}
