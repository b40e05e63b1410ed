/*
 * Gathers app-wide fixed values in a companion object on an interface, so they are reached as
 * Constants.NAME without creating any instance. Strings act as keys passed between tabs and search
 * entries. Ints act as event, album-action and request codes. SIZE_LIST holds 50 widths in
 * strictly ascending order from 16 to 800. No logic lives here, and const values are inlined at
 * compile time, so changing one changes every sender and receiver at once.
 */
package com.elnedex.elnedex.constants

interface Constants {
    companion object {

        /**
         * Unlike the rest, this is a var and not const, so it can be reassigned at runtime, and
         * every later reader of the shared companion sees the new file name.
         */
        var SEARCH_HISTORY: String = "search_history.txt"    //历史搜索记录文件名称

        /**
         * tab传值数据
         */
        const val HOME_FOLLOW = "home_follow"
        /**
         * The five tab strings are all distinct, so a received value picks out exactly one tab.
         */
        const val HOME_MAIN = "home_main"
        const val HOME_MINE = "home_mine"
        const val MINE_PICTURE = "mine_picture"
        const val MINE_FAVORITES = "mine_favorites"

        /**
         * 搜索入口数据
         */
        const val HOME_KIND = "home_kind"
        const val TYPE = "type"
        const val INDEX = "index"
        const val SEARCH_MARKET = "search_market"
        const val SEARCH_BRAND = "search_brand"
        const val SEARCH_INS = "search_ins"
        const val SEARCH_PUBLISH = "search_publish"
        const val SEARCH_TOPIC = "search_topic"
        /**
         * The stored strings here are subTitle and title, not the constant names, so code using
         * the literals directly must match those.
         */
        const val SUB_TREND_TITLE = "subTitle"
        const val TREND_TITLE = "title"

        /**
         * 尺寸列表
         */
        val SIZE_LIST = arrayOf(
            16,
            20,
            24,
            30,
            32,
            36,
            40,
            48,
            60,
            64,
            70,
            72,
            80,
            90,
            100,
            110,
            120,
            128,
            130,
            145,
            160,
            170,
            180,
            190,
            200,
            210,
            220,
            230,
            234,
            240,
            250,
            270,
            290,
            300,
            310,
            315,
            320,
            336,
            350,
            360,
            400,
            430,
            460,
            468,
            480,
            490,
            540,
            570,
            670,
            800
        )

        /**
         * Ends at w_ so that a width number can be appended; with 320 the suffix becomes
         * ?x-oss-process=image/resize,m_mfit,w_320, and the leading ? makes it open a query
         * string.
         */
        const val PIC_WIDTH = "?x-oss-process=image/resize,m_mfit,w_"

        /**
         * Has no leading ?, so unlike PIC_WIDTH it cannot open a query string and only fits after
         * text that already did.
         */
        const val TREND_PIC_WIDTH = "/resize,m_mfit,w_"
        const val REQUEST_CONTENT = 111

        const val DD_APP_ID = "YOUR_DINGTALK_APP_ID"  // app_id
        const val WX_APPID = "YOUR_WECHAT_APP_ID"   //微信appid

        const val TENCNET_APP_ID = "YOUR_QQ_APP_ID"  //qq appid


        // 隐私条款
        const val PRIVACY_URL =
            "http://docs.example/privacy.html"
        // 用户使用协议
        const val USER_AGREEMENT_URL =
            "http://docs.example/agreement.html"

        /**
         * 点赞，收藏
         */
        const val EVENT_ADD_FAVORITES = 2
        /**
         * Every EVENT_ code in this companion has its own number, from 2 up to 75 plus 0x101
         * (257), so a receiver switching on them can tell each apart; a new one must take an
         * unused number.
         */
        const val EVENT_REFRESH_FAVORITES_LIST = 3
        const val EVENT_EDIT_FAVORITES = 5
        const val EVENT_REFRESH_MOVE_LIST = 6
        const val EVENT_DELETE_FAVORITES = 7
        const val EVENT_LOAD_NEXT_PICTURE = 8
        const val EVENT_ON_SEARCH_RESULT_SCROLL = 9
        const val EVENT_REFRESH_FAVORITE_PICTURE = 4
        const val EVENT_SET_DETAIL_DATA = 18
        const val EVENT_ON_SEARCH_RESULT_SCROLL_BEGIN_FINISH = 16
        const val EVENT_ON_SEARCH_RESULT_SCROLL_BEGIN_RESET = 17

        const val CREATE_SORT = 8

        //EVENT
        const val COLLECT = 2
        const val DOWN_LOAD = 1

        const val EVENT_REFRESH_FOLLOW_BRAND_LIST = 19
        const val EVENT_REFRESH_FOLLOW_BLOGGER_LIST = 20
        const val EVENT_REFRESH_FOLLOW_TOPIC_LIST = 26
        const val EVENT_REFRESH_MY_FOLLOW_BLOGGER_LIST = 21
        const val EVENT_REFRESH_MY_FOLLOW_BRAND_LIST = 22
        const val EVENT_REFRESH_GENDER = 23
        const val EVENT_REFRESH_USER_INFO = 24
        const val EVENT_UPDATE_PICTURE_INDEX = 25
        const val EVENT_REFRESH_PICTURE_TAG = 32
        const val EVENT_HOME_PICTURE_SCROLL_TO_TOP = 49
        const val EVENT_REFRESH_BIND_BLOGGER = 50
        const val EVENT_CLOSE_SETTING_PAGE = 51
        const val EVENT_CLEAR_SEARCH_WORDS = 57
        const val EVENT_TOPIC_LIST_ACTIVITY = 58
        const val EVENT_SELECT_MAIN_FOLLOW = 0x101
        const val EVENT_REFRESH_MEMBER_LIST = 37
        const val EVENT_REFRESH_TEAM_INFO = 36

        const val EVENT_REFRESH_HOME_PICTURE = 48
        const val EVENT_REFRESH_FAVORITE_MEMBERS = 35
        const val EVENT_REFRESH_MAIN_FOLLOW = 38
        const val EVENT_REFRESH_MAIN_MINE = 39
        const val EVENT_REFRESH_MAIN_MINE_SUB = 41
        const val EVENT_REFRESH_MAIN_HOME = 40

        const val EVENT_REFRESH_NETWORK_STATUS_CHANGE = 53
        const val EVENT_REFRESH_NEW_BIG_PICTURE_LIST_DATA = 54
        const val EVENT_POST_LOAD_MORE_BIG_PICTURE_LIST = 55
        const val EVENT_REFRESH_UPDATE_BIG_PICTURE_LIST_DATA = 56
        const val EVENT_UPDATE_FAVORITES_SORT = 33
        const val EVENT_UPDATE_VIEW_HISTORY = 34

        //相册修改
        const val FAVORITES_CREATE = 1
        /**
         * These album codes overlap: 5 is both BRAND_CREATE_ADD and COPY, 3 both FAVORITES_EDIT
         * and EDIT_FAVORITES, and 4 both FAVORITES_CREATE_ADD and DELETE_FAVORITES, so one field
         * can only separate them if the groups are never mixed.
         */
        const val FAVORITES_CREATE_MOVE = 2
        const val FAVORITES_EDIT = 3
        const val FAVORITES_CREATE_ADD = 4
        const val BRAND_CREATE_ADD = 5
        const val COPY = 5
        const val DELETE = 6
        const val MOVE = 7
        const val EDIT_FAVORITES = 3
        const val DELETE_FAVORITES = 4

        //高斯
        const val BLUR_DEF_RADIUS = 20   //高斯模糊默认值20
        const val BLUR_DEF_SAMPLING = 2    //高斯模糊默认收缩比例2

        //进入批量操作
        const val ENTERTYPE_COLLECT = "isCollect"
        /**
         * The entry-type values are distinct camelCase strings, each naming one batch mode.
         */
        const val ENTERTYPE_COPY = "isCopy"
        const val ENTERTYPE_MOVE = "isMove"
        const val EVENT_OPEN_PO_VIDEO = 74     //打开PO文视频广播
        const val EVENT_PO_VIDEO_PLAYING_POSITION = 75  //PO文视频正在播放的位置广播传递

        //趋势详情主题配色
        const val TREND_DETAIL_MASK_COLOR = "#6633001A"     //详情顶部蒙层颜色
        /**
         * Read as #AARRGGBB, the mask's leading 66 is alpha 102 of 255, about 40% opaque; these
         * two six-digit colours carry no alpha and are fully opaque.
         */
        const val TREND_DETAIL_COVER_COLOR = "#F88DC3"
        const val TREND_DETAIL_DEFAULT_COLOR = "#F8A5CF"
    }
}
