/*
 * Holds the string keys for stored values: first user, login and team entries, then one flag per
 * guide screen. As const vals they are inlined where used. Every value is distinct, so no two
 * settings share a key.
 */
package com.elnedex.elnedex.constants

object SpConstants {
    //用户相关
    const val IS_LOGIN = "isLogin"
    const val AVATAR = "avatar"
    const val TOKEN = "token"
    const val NAME = "name"
    const val ONLY_SELF_TEAM = "only_self_team"
    /**
     * Some values are camelCase (isLogin, userId, teamId, teamName, isTry) and others snake_case;
     * only the literal string matters, so data saved under a key is found only by that exact
     * spelling.
     */
    const val USER_ID = "userId"
    const val TEAM_ID = "teamId"
    const val TEAM_NAME = "teamName"
    const val PERSONAL_TEAM = "personal_team"
    const val IS_MANAGER = "is_manager"
    const val IS_FIRST_INSTALL = "is_first_install"     //是否第一次安装
    const val IS_TRY = "isTry"
    const val APK_PATH = "apk_path" //安装App路径
    const val IS_SHOW_SEARCH_HOT = "is_show_search_hot" //搜索热搜开关


    //引导
    const val HOME_TAG_GUIDE = "home_tag_guide"     //首页标签
    /**
     * Each guide key is its constant name in lower case.
     */
    const val FOLLOW_GUIDE = "follow_guide"     //关注页引导
    const val MINE_TEAM_GUIDE = "mine_team_guide"   //团队名关注引导
    const val TEAM_INVITE_GUIDE = "team_invite_guide"   //团队邀请引导
    const val MARKET_GUIDE = "market_guide"         //市场
    const val BRAND_GUIDE = "brand_guide"           //品牌
    const val BIG_PICTURE_GUIDE = "big_picture_guide"   //主题
    const val MINE_FAVORITES_GUIDE = "mine_favorites_guide"
    const val PICTURE_SEARCH_GUIDE = "picture_search_guide"
    const val MINE_RESET_HABIT_GUIDE = "mine_reset_habit_guide"
    const val TEAM_REVIEW_GUIDE = "team_review_guide"
    const val PICTURE_SEARCH_RESULT_GUIDE = "picture_search_result_guide"
    const val MINE_CREATE_FAVORITES_GUIDE = "mine_create_favorites_guide"
    const val SETTING_GUIDE = "setting_guide"
    const val FAVORITES_MEMBERS_GUIDE = "favorites_members_guide"
    const val FAVORITES_BATCH_GUIDE = "favorites_batch_guide"
    const val FAVORITES_LIST_GUIDE = "favorites_list_guide"
    const val PICTURE_DETAIL_GUIDE = "picture_detail_guide"
    const val FIND_BLOGGER_GUIDE = "find_blogger_guide"
    const val HOME_VIDEO_GUIDE = "home_video_guide"     //首页视频引导
}
