/*
 * Declares the Dagger graph that fills the @Inject members of activity screens. Dagger generates
 * an implementation whose builder must be given an ApiComponent instance, and whose build fails
 * without it; ActivityModule supplies the rest. An activity then passes itself to the inject
 * overload for its class. Each overload assigns values from ActivityModule, from the
 * RetrofitHelper that ApiComponent exposes, or from @Inject constructors into that activity's
 * fields. Bindings marked with ActivityScope last as long as the component instance that a caller
 * builds and keeps.
 */
package com.elnedex.elnedex.di.component

import com.elnedex.elnedex.di.module.ActivityModule
import com.elnedex.elnedex.di.scope.ActivityScope
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDateDetailActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandFilterActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandHotOrderDetailActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseBatchFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.CreateFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.EditFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritePictureGroupDetailActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesDetailActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesMembersActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesSortActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.MoveAllFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.MoveFavoritesActivity
import com.elnedex.elnedex.mvp.follow.view.activity.FollowAllActivity
import com.elnedex.elnedex.mvp.home.view.activity.HistoryTopActivity
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity
import com.elnedex.elnedex.mvp.home.view.activity.TopDetailActivity
import com.elnedex.elnedex.mvp.home.view.activity.TrendDetailActivity
import com.elnedex.elnedex.mvp.home.view.activity.TrendListActivity
import com.elnedex.elnedex.mvp.index.view.IndexBrandActivity
import com.elnedex.elnedex.mvp.ins.view.activity.BindInsBloggerActivity
import com.elnedex.elnedex.mvp.ins.view.activity.FindInsWithTagActivity
import com.elnedex.elnedex.mvp.ins.view.activity.IncludeInsBloggerActivity
import com.elnedex.elnedex.mvp.ins.view.activity.InsBloggerFindActivity
import com.elnedex.elnedex.mvp.ins.view.activity.InsFindBloggerActivity
import com.elnedex.elnedex.mvp.ins.view.activity.InsPictureListActivity
import com.elnedex.elnedex.mvp.ins.view.activity.InsTopicDetailActivity
import com.elnedex.elnedex.mvp.ins.view.activity.MyInsActivity
import com.elnedex.elnedex.mvp.login.view.activity.ContactUsActivity
import com.elnedex.elnedex.mvp.login.view.activity.InvalidAccountActivity
import com.elnedex.elnedex.mvp.login.view.activity.LoginActivity
import com.elnedex.elnedex.mvp.login.view.activity.RequestUseAccountActivity
import com.elnedex.elnedex.mvp.login.view.activity.SettingRecommendBloggerActivity
import com.elnedex.elnedex.mvp.login.view.activity.UserLikeSettingActivity
import com.elnedex.elnedex.mvp.market.view.activity.MarketDateDetailActivity
import com.elnedex.elnedex.mvp.market.view.activity.MarketDetailActivity
import com.elnedex.elnedex.mvp.market.view.activity.MarketFilterActivity
import com.elnedex.elnedex.mvp.market.view.activity.MarketListActivity
import com.elnedex.elnedex.mvp.mine.view.activity.EditAvatarActivity
import com.elnedex.elnedex.mvp.mine.view.activity.EditNickNameActivity
import com.elnedex.elnedex.mvp.mine.view.activity.EditProfileActivity
import com.elnedex.elnedex.mvp.mine.view.activity.FeedBackAcvtivity
import com.elnedex.elnedex.mvp.photo.view.CameraActivity
import com.elnedex.elnedex.mvp.photo.view.SearchPictureByPictureResultActivity
import com.elnedex.elnedex.mvp.picture.view.activity.BloggerBigDetailListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.BrandBigDetailListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.HomeSquarePictureDetailListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.MarketBigDetailListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PictureDetailActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PublishBigDetailListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PublishHotOrderDetailActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingDetailActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingFilterActivity
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity
import com.elnedex.elnedex.mvp.search.view.activity.SearchFilterActivity
import com.elnedex.elnedex.mvp.setting.view.SettingActivity
import com.elnedex.elnedex.mvp.splash.view.SplashActivity
import com.elnedex.elnedex.mvp.team.view.MoveTeamActivity
import com.elnedex.elnedex.mvp.team.view.TeamActivity
import com.elnedex.elnedex.mvp.tstage.view.activity.TStageActivity

import dagger.Component

/**
 * ActivityScope has to differ from ApiComponent's Singleton, because Dagger rejects a scoped
 * component that depends on a component with the same scope. It also rejects an unscoped component
 * that depends on a scoped one. Bindings in ActivityModule may be unscoped or carry ActivityScope,
 * and one annotated Singleton or FragmentScope fails compilation here. Through dependencies, only
 * what ApiComponent declares as a provision method is reachable, so other ApiModule bindings stay
 * hidden unless they are exposed there.
 */
@ActivityScope
@Component(dependencies = [ApiComponent::class], modules = [ActivityModule::class])
interface ActivityComponent {

    fun inject(activity: BloggerDetailActivity)

    fun inject(activity: BrandActivity)
    fun inject(activity: BrandDateDetailActivity)
    fun inject(activity: BrandDetailActivity)
    fun inject(activity: BrandFilterActivity)
    fun inject(activity: BrandHotOrderDetailActivity)

    fun inject(activity: ChooseBatchFavoritesActivity)
    fun inject(activity: ChooseFavoritesActivity)
    fun inject(activity: CreateFavoritesActivity)
    fun inject(activity: EditFavoritesActivity)
    fun inject(activity: FavoritePictureGroupDetailActivity)
    fun inject(activity: FavoritesBatchActivity)
    fun inject(activity: FavoritesDetailActivity)
    fun inject(activity: FavoritesMembersActivity)
    fun inject(activity: FavoritesSortActivity)
    fun inject(activity: MoveAllFavoritesActivity)
    fun inject(activity: MoveFavoritesActivity)

    fun inject(activity: FollowAllActivity)

    fun inject(activity: HistoryTopActivity)
    /**
     * Objects with ActivityScope are shared between activities only when the same component
     * instance injects them. Building a fresh component per activity gives each one its own
     * copies.
     */
    fun inject(activity: HomeActivity)
    fun inject(activity: TopDetailActivity)
    fun inject(activity: TrendDetailActivity)
    fun inject(activity: TrendListActivity)

    fun inject(activity: IndexBrandActivity)

    fun inject(activity: BindInsBloggerActivity)
    fun inject(activity: FindInsWithTagActivity)
    fun inject(activity: IncludeInsBloggerActivity)
    fun inject(activity: InsBloggerFindActivity)
    fun inject(activity: InsFindBloggerActivity)
    fun inject(activity: InsPictureListActivity)
    fun inject(activity: InsTopicDetailActivity)
    fun inject(activity: MyInsActivity)

    fun inject(activity: ContactUsActivity)
    fun inject(activity: InvalidAccountActivity)
    /**
     * The overloads differ only by parameter type, so Kotlin picks the most specific one at the
     * call site. Passing a class that has no overload and no listed supertype does not compile.
     */
    fun inject(activity: LoginActivity)
    fun inject(activity: RequestUseAccountActivity)
    fun inject(activity: SettingRecommendBloggerActivity)
    fun inject(activity: UserLikeSettingActivity)

    fun inject(activity: MarketDateDetailActivity)
    fun inject(activity: MarketDetailActivity)
    fun inject(activity: MarketFilterActivity)
    fun inject(activity: MarketListActivity)

    fun inject(activity: EditAvatarActivity)
    fun inject(activity: EditNickNameActivity)
    fun inject(activity: EditProfileActivity)
    fun inject(activity: FeedBackAcvtivity)

    fun inject(activity: CameraActivity)
    fun inject(activity: SearchPictureByPictureResultActivity)

    fun inject(activity: BloggerBigDetailListActivity)
    fun inject(activity: BrandBigDetailListActivity)
    fun inject(activity: FavoritesPictureDetailListActivity)
    fun inject(activity: HomeSquarePictureDetailListActivity)
    fun inject(activity: MarketBigDetailListActivity)
    fun inject(activity: PictureDetailActivity)
    fun inject(activity: PoVideoListActivity)
    fun inject(activity: PreviewPictureActivity)
    fun inject(activity: PublishBigDetailListActivity)
    fun inject(activity: PublishHotOrderDetailActivity)
    fun inject(activity: PublishMeetingActivity)
    fun inject(activity: PublishMeetingDetailActivity)
    fun inject(activity: PublishMeetingFilterActivity)

    fun inject(activity: SearchActivity)
    fun inject(activity: SearchFilterActivity)

    fun inject(activity: SettingActivity)

    fun inject(activity: SplashActivity)

    fun inject(activity: MoveTeamActivity)
    fun inject(activity: TeamActivity)

    /**
     * This graph is built from ActivityModule while FragmentComponent uses the same ApiComponent
     * dependency with FragmentModule. As a result, bindings placed only in FragmentModule cannot
     * be injected into these activities.
     */
    fun inject(activity: TStageActivity)
}
