/*
 * Declares the Dagger graph that fills the @Inject members of fragments, built like
 * ActivityComponent but from FragmentModule. Its generated builder takes an ApiComponent, and the
 * RetrofitHelper provision is the only binding the graph gets from that side. A fragment then
 * hands itself to the overload for its own class. FragmentScope bindings last as long as the
 * component instance the caller keeps, independent of any ActivityComponent instance, so nothing
 * scoped is shared between the two graphs.
 */
package com.elnedex.elnedex.di.component

import com.elnedex.elnedex.di.module.FragmentModule
import com.elnedex.elnedex.di.scope.FragmentScope
import com.elnedex.elnedex.mvp.blogger.view.fragment.BloggerPictureFragment
import com.elnedex.elnedex.mvp.blogger.view.fragment.BloggerVideoFragment
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandBestDetailFragment
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandInsDetailFragment
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandPublishDetailFragment
import com.elnedex.elnedex.mvp.favorites.view.fragment.FavoriteDetailPictureFragment
import com.elnedex.elnedex.mvp.favorites.view.fragment.FavoriteDetailVideoFragment
import com.elnedex.elnedex.mvp.favorites.view.fragment.MineFavoritePictureFragment
import com.elnedex.elnedex.mvp.favorites.view.fragment.MineFavoriteVideoFragment
import com.elnedex.elnedex.mvp.favorites.view.fragment.MineFavoritesFragment
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowBloggerFragment
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowBrandFragment
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainBloggerFragment
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainBrandFragment
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainTopicFragment
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowTopicFragment
import com.elnedex.elnedex.mvp.home.view.fragment.HomeFollowFragment
import com.elnedex.elnedex.mvp.home.view.fragment.HomeFragment
import com.elnedex.elnedex.mvp.home.view.fragment.HomeKindFragment
import com.elnedex.elnedex.mvp.home.view.fragment.HomeMineFragment
import com.elnedex.elnedex.mvp.home.view.fragment.HomePictureFragment
import com.elnedex.elnedex.mvp.home.view.fragment.TrendListDetailFragment
import com.elnedex.elnedex.mvp.index.view.fragment.IndexBrandAllFragment
import com.elnedex.elnedex.mvp.index.view.fragment.IndexBrandDesignerFragment
import com.elnedex.elnedex.mvp.ins.view.fragment.InsBloggerTagFragment
import com.elnedex.elnedex.mvp.ins.view.fragment.InsFindBloggerFragment
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureBrandFragment
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureHotFragment
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureNewFragment
import com.elnedex.elnedex.mvp.login.view.fragment.SettingBrandFragment
import com.elnedex.elnedex.mvp.login.view.fragment.SettingCategoryFragment
import com.elnedex.elnedex.mvp.login.view.fragment.SettingGenderFragment
import com.elnedex.elnedex.mvp.login.view.fragment.SettingRegionFragment
import com.elnedex.elnedex.mvp.login.view.fragment.SettingStyleFragment
import com.elnedex.elnedex.mvp.mine.view.fragment.MineViewFragment
import com.elnedex.elnedex.mvp.photo.view.fragment.SearchPictureResultFragment
import com.elnedex.elnedex.mvp.search.view.fragment.BaseSearchPictureFragment
import com.elnedex.elnedex.mvp.search.view.fragment.SearchBloggerTypeFragment
import com.elnedex.elnedex.mvp.search.view.fragment.SearchBrandTypeFragment
import com.elnedex.elnedex.mvp.search.view.fragment.SearchComprehensiveFragment
import com.elnedex.elnedex.mvp.search.view.fragment.SearchPictureFragment
import com.elnedex.elnedex.mvp.search.view.fragment.SearchPublishTypeFragment
import com.elnedex.elnedex.mvp.search.view.fragment.SearchTopicFragment
import com.elnedex.elnedex.mvp.team.view.fragment.TeamMemberFragment
import com.elnedex.elnedex.mvp.team.view.fragment.TeamReviewFragment
import com.elnedex.elnedex.mvp.tstage.view.fragment.TStagePictureDetailFragment

import dagger.Component

/**
 * FragmentScope keeps this graph apart from ApiComponent's Singleton, which Dagger requires of a
 * scoped dependent component. This is a sibling of ActivityComponent, not a subcomponent, so a
 * fragment cannot receive objects from ActivityModule. Anything both graphs need has to be exposed
 * by ApiComponent or provided again in FragmentModule, which yields a separate instance.
 */
@FragmentScope
@Component(dependencies = [ApiComponent::class], modules = [FragmentModule::class])
interface FragmentComponent {

    fun inject(fragment: BloggerPictureFragment)
    fun inject(fragment: BloggerVideoFragment)

    fun inject(fragment: BrandBestDetailFragment)
    fun inject(fragment: BrandInsDetailFragment)
    fun inject(fragment: BrandPublishDetailFragment)

    fun inject(fragment: FavoriteDetailPictureFragment)
    fun inject(fragment: FavoriteDetailVideoFragment)
    fun inject(fragment: MineFavoritePictureFragment)
    fun inject(fragment: MineFavoriteVideoFragment)
    fun inject(fragment: MineFavoritesFragment)

    fun inject(fragment: FollowBloggerFragment)
    fun inject(fragment: FollowBrandFragment)
    fun inject(fragment: FollowMainBloggerFragment)
    fun inject(fragment: FollowMainBrandFragment)
    fun inject(fragment: FollowMainTopicFragment)
    fun inject(fragment: FollowTopicFragment)

    fun inject(fragment: HomeFollowFragment)
    fun inject(fragment: HomeFragment)
    fun inject(fragment: HomeKindFragment)
    fun inject(fragment: HomeMineFragment)
    fun inject(fragment: HomePictureFragment)
    fun inject(fragment: TrendListDetailFragment)

    fun inject(fragment: IndexBrandAllFragment)
    fun inject(fragment: IndexBrandDesignerFragment)

    fun inject(fragment: InsBloggerTagFragment)
    fun inject(fragment: InsFindBloggerFragment)
    fun inject(fragment: InsPictureBrandFragment)
    fun inject(fragment: InsPictureHotFragment)
    fun inject(fragment: InsPictureNewFragment)

    fun inject(fragment: SettingBrandFragment)
    fun inject(fragment: SettingCategoryFragment)
    fun inject(fragment: SettingGenderFragment)
    fun inject(fragment: SettingRegionFragment)
    fun inject(fragment: SettingStyleFragment)

    fun inject(fragment: MineViewFragment)

    fun inject(fragment: SearchPictureResultFragment)
    /**
     * A base class can have its own overload next to concrete ones. Kotlin resolves a call to the
     * most specific overload for the argument's static type, so an inject call made inside a base
     * class through this reaches only the base overload.
     */
    fun inject(fragment: BaseSearchPictureFragment)
    fun inject(fragment: SearchBloggerTypeFragment)
    fun inject(fragment: SearchBrandTypeFragment)
    fun inject(fragment: SearchComprehensiveFragment)
    fun inject(fragment: SearchPictureFragment)
    fun inject(fragment: SearchPublishTypeFragment)
    fun inject(fragment: SearchTopicFragment)

    fun inject(fragment: TeamMemberFragment)
    fun inject(fragment: TeamReviewFragment)

    /**
     * A fragment added to the app needs its own overload here. Otherwise its inject call fails to
     * compile, unless a listed supertype silently takes it and injects only the supertype's
     * members.
     */
    fun inject(fragment: TStagePictureDetailFragment)
}
