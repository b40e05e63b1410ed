/*
 * Wires a presenter into each of many screen fragments. A caller first builds the component
 * through builder().apiComponent(...).build(); build() refuses to finish without an ApiComponent,
 * and the constructor stores it as the only state the component holds. Each public inject overload
 * then passes the fragment to a private inject helper. That helper calls a private factory, which
 * constructs a brand-new presenter from apiComponent.getRetrofitHelper(), and hands that presenter
 * to BaseInjectFragment_MembersInjector.injectMPresenter. No presenter is cached, so every inject
 * call makes a fresh presenter and a fresh getRetrofitHelper() call.
 */
package com.elnedex.elnedex.di.component;

import com.elnedex.elnedex.base.BaseInjectFragment_MembersInjector;
import com.elnedex.elnedex.di.module.FragmentModule;
import com.elnedex.elnedex.mvp.blogger.presenter.BloggerDetailPresenter;
import com.elnedex.elnedex.mvp.blogger.view.fragment.BloggerPictureFragment;
import com.elnedex.elnedex.mvp.blogger.view.fragment.BloggerVideoFragment;
import com.elnedex.elnedex.mvp.brand.presenter.BrandBestDetailPresenter;
import com.elnedex.elnedex.mvp.brand.presenter.BrandInsDetailPresenter;
import com.elnedex.elnedex.mvp.brand.presenter.BrandPublishDetailPresenter;
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandBestDetailFragment;
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandInsDetailFragment;
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandPublishDetailFragment;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoriteDetailPicturePresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.MineFavoritePicturePresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.MineFavoriteVideoPresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.MineFavoritesPresenter;
import com.elnedex.elnedex.mvp.favorites.view.fragment.FavoriteDetailPictureFragment;
import com.elnedex.elnedex.mvp.favorites.view.fragment.FavoriteDetailVideoFragment;
import com.elnedex.elnedex.mvp.favorites.view.fragment.MineFavoritePictureFragment;
import com.elnedex.elnedex.mvp.favorites.view.fragment.MineFavoriteVideoFragment;
import com.elnedex.elnedex.mvp.favorites.view.fragment.MineFavoritesFragment;
import com.elnedex.elnedex.mvp.follow.presenter.FollowBloggerPresenter;
import com.elnedex.elnedex.mvp.follow.presenter.FollowBrandPresenter;
import com.elnedex.elnedex.mvp.follow.presenter.FollowMainBloggerPresenter;
import com.elnedex.elnedex.mvp.follow.presenter.FollowMainBrandPresenter;
import com.elnedex.elnedex.mvp.follow.presenter.FollowMainTopicPresenter;
import com.elnedex.elnedex.mvp.follow.presenter.FollowTopicPresenter;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowBloggerFragment;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowBrandFragment;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainBloggerFragment;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainBrandFragment;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainTopicFragment;
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowTopicFragment;
import com.elnedex.elnedex.mvp.home.presenter.HomeFollowPresenter;
import com.elnedex.elnedex.mvp.home.presenter.HomeKindPresenter;
import com.elnedex.elnedex.mvp.home.presenter.HomeMainPresenter;
import com.elnedex.elnedex.mvp.home.presenter.HomeMinePresenter;
import com.elnedex.elnedex.mvp.home.presenter.HomePicturePresenter;
import com.elnedex.elnedex.mvp.home.presenter.TrendListDetailPresenter;
import com.elnedex.elnedex.mvp.home.view.fragment.HomeFollowFragment;
import com.elnedex.elnedex.mvp.home.view.fragment.HomeFragment;
import com.elnedex.elnedex.mvp.home.view.fragment.HomeKindFragment;
import com.elnedex.elnedex.mvp.home.view.fragment.HomeMineFragment;
import com.elnedex.elnedex.mvp.home.view.fragment.HomePictureFragment;
import com.elnedex.elnedex.mvp.home.view.fragment.TrendListDetailFragment;
import com.elnedex.elnedex.mvp.index.presenter.IndexBrandAllPresenter;
import com.elnedex.elnedex.mvp.index.presenter.IndexBrandDesignerPresenter;
import com.elnedex.elnedex.mvp.index.view.fragment.IndexBrandAllFragment;
import com.elnedex.elnedex.mvp.index.view.fragment.IndexBrandDesignerFragment;
import com.elnedex.elnedex.mvp.ins.presenter.InsBloggerTagPresenter;
import com.elnedex.elnedex.mvp.ins.presenter.InsFindBloggerDetailPresenter;
import com.elnedex.elnedex.mvp.ins.presenter.InsPictureBrandPresenter;
import com.elnedex.elnedex.mvp.ins.presenter.InsPictureHotPresenter;
import com.elnedex.elnedex.mvp.ins.presenter.InsPictureNewPresenter;
import com.elnedex.elnedex.mvp.ins.view.fragment.InsBloggerTagFragment;
import com.elnedex.elnedex.mvp.ins.view.fragment.InsFindBloggerFragment;
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureBrandFragment;
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureHotFragment;
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureNewFragment;
import com.elnedex.elnedex.mvp.login.presenter.SettingBrandPresenter;
import com.elnedex.elnedex.mvp.login.presenter.SettingCategoryPresenter;
import com.elnedex.elnedex.mvp.login.presenter.SettingGenderPresenter;
import com.elnedex.elnedex.mvp.login.presenter.SettingRegionPresenter;
import com.elnedex.elnedex.mvp.login.presenter.SettingStylePresenter;
import com.elnedex.elnedex.mvp.login.view.fragment.SettingBrandFragment;
import com.elnedex.elnedex.mvp.login.view.fragment.SettingCategoryFragment;
import com.elnedex.elnedex.mvp.login.view.fragment.SettingGenderFragment;
import com.elnedex.elnedex.mvp.login.view.fragment.SettingRegionFragment;
import com.elnedex.elnedex.mvp.login.view.fragment.SettingStyleFragment;
import com.elnedex.elnedex.mvp.mine.presenter.MineViewPicturePresenter;
import com.elnedex.elnedex.mvp.mine.view.fragment.MineViewFragment;
import com.elnedex.elnedex.mvp.photo.presenter.SearchPictureResultPresenter;
import com.elnedex.elnedex.mvp.photo.view.fragment.SearchPictureResultFragment;
import com.elnedex.elnedex.mvp.search.presenter.BaseSearchPicturePresenter;
import com.elnedex.elnedex.mvp.search.presenter.SearchBloggerTypePresenter;
import com.elnedex.elnedex.mvp.search.presenter.SearchBrandTypePresenter;
import com.elnedex.elnedex.mvp.search.presenter.SearchComprehensivePresenter;
import com.elnedex.elnedex.mvp.search.presenter.SearchPicturePresenter;
import com.elnedex.elnedex.mvp.search.presenter.SearchPublishTypePresenter;
import com.elnedex.elnedex.mvp.search.presenter.SearchTopicPresenter;
import com.elnedex.elnedex.mvp.search.view.fragment.BaseSearchPictureFragment;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchBloggerTypeFragment;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchBrandTypeFragment;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchComprehensiveFragment;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchPictureFragment;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchPublishTypeFragment;
import com.elnedex.elnedex.mvp.search.view.fragment.SearchTopicFragment;
import com.elnedex.elnedex.mvp.team.presenter.TeamMemberPresenter;
import com.elnedex.elnedex.mvp.team.presenter.TeamReviewPresenter;
import com.elnedex.elnedex.mvp.team.view.fragment.TeamMemberFragment;
import com.elnedex.elnedex.mvp.team.view.fragment.TeamReviewFragment;
import com.elnedex.elnedex.mvp.tstage.present.TStageDetailPresent;
import com.elnedex.elnedex.mvp.tstage.view.fragment.TStagePictureDetailFragment;

import dagger.internal.Preconditions;

/**
 * FragmentComponent implementation whose instances are immutable after construction. Every public
 * method is an inject overload taking one fragment type, so adding a fragment means adding its
 * overload, a private inject helper and, unless an existing factory is reused, a presenter
 * factory.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * The ApiComponent passed to the Builder, copied in by initialize. Builder.build() rejects a
   * missing one, so it is non-null for the component's whole life, and every presenter factory
   * reads it on each call.
   */
  private ApiComponent apiComponent;

  /**
   * Private so that the Builder's null check in build() always runs before a component exists. The
   * builder is handed over whole and read only once, inside initialize.
   */
  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Starting point for callers. The returned Builder must receive apiComponent(...) before
   * build(), or build() throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Presenter factory used by injectHomeKindFragment. Like every factory below, it asks
   * apiComponent for its RetrofitHelper on each call and wraps that in a new presenter. If
   * getRetrofitHelper() returns null, Preconditions.checkNotNull throws a NullPointerException
   * carrying the quoted message, and no presenter is built.
   */
  private HomeKindPresenter getHomeKindPresenter() {
    return new HomeKindPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectHomeMineFragment. It builds a new HomeMinePresenter around the current
   * RetrofitHelper.
   */
  private HomeMinePresenter getHomeMinePresenter() {
    return new HomeMinePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectBaseSearchPictureFragment, the overload chosen when the argument's static
   * type is BaseSearchPictureFragment.
   */
  private BaseSearchPicturePresenter getBaseSearchPicturePresenter() {
    return new BaseSearchPicturePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectMineFavoritesFragment. It shares no state with the picture and video
   * favorite presenters built further down.
   */
  private MineFavoritesPresenter getMineFavoritesPresenter() {
    return new MineFavoritesPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectMineFavoritePictureFragment. Each call yields a separate presenter, even
   * for the same fragment injected twice.
   */
  private MineFavoritePicturePresenter getMineFavoritePicturePresenter() {
    return new MineFavoritePicturePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectHomeFollowFragment. It builds a HomeFollowPresenter from the
   * RetrofitHelper.
   */
  private HomeFollowPresenter getHomeFollowPresenter() {
    return new HomeFollowPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves InsFindBloggerFragment: injectInsFindBloggerFragment calls this factory, so that
   * fragment receives an InsFindBloggerDetailPresenter.
   */
  private InsFindBloggerDetailPresenter getInsFindBloggerDetailPresenter() {
    return new InsFindBloggerDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectFollowMainBloggerFragment. The non-main FollowBloggerFragment has its own
   * factory below.
   */
  private FollowMainBloggerPresenter getFollowMainBloggerPresenter() {
    return new FollowMainBloggerPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectFollowMainBrandFragment. It builds a new FollowMainBrandPresenter for each
   * injection.
   */
  private FollowMainBrandPresenter getFollowMainBrandPresenter() {
    return new FollowMainBrandPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectFollowBloggerFragment. This is distinct from getFollowMainBloggerPresenter
   * above, though both take the same single RetrofitHelper argument.
   */
  private FollowBloggerPresenter getFollowBloggerPresenter() {
    return new FollowBloggerPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectFollowBrandFragment. It builds a new FollowBrandPresenter from the
   * RetrofitHelper.
   */
  private FollowBrandPresenter getFollowBrandPresenter() {
    return new FollowBrandPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectBrandPublishDetailFragment. A null RetrofitHelper fails here, before the
   * fragment is touched.
   */
  private BrandPublishDetailPresenter getBrandPublishDetailPresenter() {
    return new BrandPublishDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectBrandBestDetailFragment. It builds a new BrandBestDetailPresenter for each
   * injection.
   */
  private BrandBestDetailPresenter getBrandBestDetailPresenter() {
    return new BrandBestDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectInsPictureHotFragment. It builds a new InsPictureHotPresenter from the
   * RetrofitHelper.
   */
  private InsPictureHotPresenter getInsPictureHotPresenter() {
    return new InsPictureHotPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectInsPictureNewFragment. It builds a new InsPictureNewPresenter for each
   * injection.
   */
  private InsPictureNewPresenter getInsPictureNewPresenter() {
    return new InsPictureNewPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectSearchPictureResultFragment. It builds a new SearchPictureResultPresenter
   * from the RetrofitHelper.
   */
  private SearchPictureResultPresenter getSearchPictureResultPresenter() {
    return new SearchPictureResultPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectTeamReviewFragment. It builds a new TeamReviewPresenter for each injection.
   */
  private TeamReviewPresenter getTeamReviewPresenter() {
    return new TeamReviewPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectTeamMemberFragment. It builds a new TeamMemberPresenter from the
   * RetrofitHelper.
   */
  private TeamMemberPresenter getTeamMemberPresenter() {
    return new TeamMemberPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves MineViewFragment: injectMineViewFragment calls this factory, so that fragment receives
   * a MineViewPicturePresenter.
   */
  private MineViewPicturePresenter getMineViewPicturePresenter() {
    return new MineViewPicturePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectSearchPictureFragment. It is separate from getBaseSearchPicturePresenter,
   * so each of those fragment types gets its own presenter class.
   */
  private SearchPicturePresenter getSearchPicturePresenter() {
    return new SearchPicturePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectSearchBloggerTypeFragment. It builds a new SearchBloggerTypePresenter for
   * each injection.
   */
  private SearchBloggerTypePresenter getSearchBloggerTypePresenter() {
    return new SearchBloggerTypePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectSearchPublishTypeFragment. It builds a new SearchPublishTypePresenter from
   * the RetrofitHelper.
   */
  private SearchPublishTypePresenter getSearchPublishTypePresenter() {
    return new SearchPublishTypePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectSearchBrandTypeFragment. It builds a new SearchBrandTypePresenter for each
   * injection.
   */
  private SearchBrandTypePresenter getSearchBrandTypePresenter() {
    return new SearchBrandTypePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectIndexBrandDesignerFragment. It builds a new IndexBrandDesignerPresenter
   * from the RetrofitHelper.
   */
  private IndexBrandDesignerPresenter getIndexBrandDesignerPresenter() {
    return new IndexBrandDesignerPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectIndexBrandAllFragment. It builds a new IndexBrandAllPresenter for each
   * injection.
   */
  private IndexBrandAllPresenter getIndexBrandAllPresenter() {
    return new IndexBrandAllPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves HomeFragment: injectHomeFragment calls this factory, so that fragment receives a
   * HomeMainPresenter.
   */
  private HomeMainPresenter getHomeMainPresenter() {
    return new HomeMainPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectHomePictureFragment. It builds a new HomePicturePresenter from the
   * RetrofitHelper.
   */
  private HomePicturePresenter getHomePicturePresenter() {
    return new HomePicturePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectInsBloggerTagFragment. It builds a new InsBloggerTagPresenter for each
   * injection.
   */
  private InsBloggerTagPresenter getInsBloggerTagPresenter() {
    return new InsBloggerTagPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The five Setting factories starting here (category, brand, gender, region, style) each serve
   * only their matching Setting fragment. Each builds an independent presenter around the
   * RetrofitHelper of the same apiComponent.
   */
  private SettingCategoryPresenter getSettingCategoryPresenter() {
    return new SettingCategoryPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SettingBrandPresenter getSettingBrandPresenter() {
    return new SettingBrandPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SettingGenderPresenter getSettingGenderPresenter() {
    return new SettingGenderPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SettingRegionPresenter getSettingRegionPresenter() {
    return new SettingRegionPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SettingStylePresenter getSettingStylePresenter() {
    return new SettingStylePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectInsPictureBrandFragment. It builds a new InsPictureBrandPresenter from the
   * RetrofitHelper.
   */
  private InsPictureBrandPresenter getInsPictureBrandPresenter() {
    return new InsPictureBrandPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectBrandInsDetailFragment. It builds a new BrandInsDetailPresenter for each
   * injection.
   */
  private BrandInsDetailPresenter getBrandInsDetailPresenter() {
    return new BrandInsDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves TStagePictureDetailFragment: injectTStagePictureDetailFragment calls this factory, so
   * that fragment receives a TStageDetailPresent.
   */
  private TStageDetailPresent getTStageDetailPresent() {
    return new TStageDetailPresent(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectTrendListDetailFragment. It builds a new TrendListDetailPresenter from the
   * RetrofitHelper.
   */
  private TrendListDetailPresenter getTrendListDetailPresenter() {
    return new TrendListDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectSearchComprehensiveFragment. It builds a new SearchComprehensivePresenter
   * for each injection.
   */
  private SearchComprehensivePresenter getSearchComprehensivePresenter() {
    return new SearchComprehensivePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectSearchTopicFragment. It builds a new SearchTopicPresenter from the
   * RetrofitHelper.
   */
  private SearchTopicPresenter getSearchTopicPresenter() {
    return new SearchTopicPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectFollowMainTopicFragment. The non-main FollowTopicFragment uses the next
   * factory instead.
   */
  private FollowMainTopicPresenter getFollowMainTopicPresenter() {
    return new FollowMainTopicPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectFollowTopicFragment. It builds a new FollowTopicPresenter for each
   * injection.
   */
  private FollowTopicPresenter getFollowTopicPresenter() {
    return new FollowTopicPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared by two helpers, injectBloggerPictureFragment and injectBloggerVideoFragment. They never
   * share an instance: injecting one fragment of each kind creates two BloggerDetailPresenter
   * objects and calls getRetrofitHelper() twice. A change to this presenter's constructor affects
   * both fragments.
   */
  private BloggerDetailPresenter getBloggerDetailPresenter() {
    return new BloggerDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectMineFavoriteVideoFragment. It builds a new MineFavoriteVideoPresenter from
   * the RetrofitHelper.
   */
  private MineFavoriteVideoPresenter getMineFavoriteVideoPresenter() {
    return new MineFavoriteVideoPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Called by both injectFavoriteDetailPictureFragment and injectFavoriteDetailVideoFragment, each
   * call producing its own FavoriteDetailPicturePresenter. Changing what this factory builds
   * changes both fragments.
   */
  private FavoriteDetailPicturePresenter getFavoriteDetailPicturePresenter() {
    return new FavoriteDetailPicturePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Runs once, from the constructor. It copies the already null-checked ApiComponent out of the
   * Builder, so later changes to the Builder do not reach a component that is already built.
   */
  private void initialize(final Builder builder) {
    this.apiComponent = builder.apiComponent;
  }

  /**
   * Java picks among these overloads by the argument's compile-time type, not its runtime class. A
   * fragment referenced through a supertype variable reaches the overload for that supertype, or
   * fails to compile if there is none. Each overload discards the helper's return value.
   */
  @Override
  public void inject(HomeKindFragment homeKindFragment) {
    injectHomeKindFragment(homeKindFragment);
  }

  @Override
  public void inject(HomeMineFragment homeMineFragment) {
    injectHomeMineFragment(homeMineFragment);
  }

  /**
   * Takes the BaseSearchPictureFragment type itself, so a reference of that static type is
   * injected with a BaseSearchPicturePresenter rather than a SearchPicturePresenter.
   */
  @Override
  public void inject(BaseSearchPictureFragment baseSearchPictureFragment) {
    injectBaseSearchPictureFragment(baseSearchPictureFragment);
  }

  @Override
  public void inject(MineFavoritesFragment mineFavoritesFragment) {
    injectMineFavoritesFragment(mineFavoritesFragment);
  }

  @Override
  public void inject(MineFavoritePictureFragment mineFavoritePictureFragment) {
    injectMineFavoritePictureFragment(mineFavoritePictureFragment);
  }

  @Override
  public void inject(HomeFollowFragment homeFollowFragment) {
    injectHomeFollowFragment(homeFollowFragment);
  }

  /**
   * Delegates to injectInsFindBloggerFragment, which supplies an InsFindBloggerDetailPresenter.
   */
  @Override
  public void inject(InsFindBloggerFragment insFindBloggerFragment) {
    injectInsFindBloggerFragment(insFindBloggerFragment);
  }

  @Override
  public void inject(FollowMainBloggerFragment followMainBloggerFragment) {
    injectFollowMainBloggerFragment(followMainBloggerFragment);
  }

  @Override
  public void inject(FollowMainBrandFragment followMainBrandFragment) {
    injectFollowMainBrandFragment(followMainBrandFragment);
  }

  @Override
  public void inject(FollowBloggerFragment followBloggerFragment) {
    injectFollowBloggerFragment(followBloggerFragment);
  }

  @Override
  public void inject(FollowBrandFragment followBrandFragment) {
    injectFollowBrandFragment(followBrandFragment);
  }

  @Override
  public void inject(BrandPublishDetailFragment brandPublishDetailFragment) {
    injectBrandPublishDetailFragment(brandPublishDetailFragment);
  }

  @Override
  public void inject(BrandBestDetailFragment brandBestDetailFragment) {
    injectBrandBestDetailFragment(brandBestDetailFragment);
  }

  @Override
  public void inject(InsPictureHotFragment insPictureHotFragment) {
    injectInsPictureHotFragment(insPictureHotFragment);
  }

  @Override
  public void inject(InsPictureNewFragment insPictureNewFragment) {
    injectInsPictureNewFragment(insPictureNewFragment);
  }

  @Override
  public void inject(SearchPictureResultFragment searchPictureResultFragment) {
    injectSearchPictureResultFragment(searchPictureResultFragment);
  }

  @Override
  public void inject(TeamReviewFragment teamReviewFragment) {
    injectTeamReviewFragment(teamReviewFragment);
  }

  @Override
  public void inject(TeamMemberFragment teamMemberFragment) {
    injectTeamMemberFragment(teamMemberFragment);
  }

  /**
   * Delegates to injectMineViewFragment, which supplies a MineViewPicturePresenter.
   */
  @Override
  public void inject(MineViewFragment mineViewFragment) {
    injectMineViewFragment(mineViewFragment);
  }

  @Override
  public void inject(SearchPictureFragment searchPictureFragment) {
    injectSearchPictureFragment(searchPictureFragment);
  }

  @Override
  public void inject(SearchBloggerTypeFragment searchBloggerTypeFragment) {
    injectSearchBloggerTypeFragment(searchBloggerTypeFragment);
  }

  @Override
  public void inject(SearchPublishTypeFragment searchPublishTypeFragment) {
    injectSearchPublishTypeFragment(searchPublishTypeFragment);
  }

  @Override
  public void inject(SearchBrandTypeFragment searchBrandTypeFragment) {
    injectSearchBrandTypeFragment(searchBrandTypeFragment);
  }

  @Override
  public void inject(IndexBrandDesignerFragment indexBrandDesignerFragment) {
    injectIndexBrandDesignerFragment(indexBrandDesignerFragment);
  }

  @Override
  public void inject(IndexBrandAllFragment indexBrandAllFragment) {
    injectIndexBrandAllFragment(indexBrandAllFragment);
  }

  /**
   * Delegates to injectHomeFragment, which supplies a HomeMainPresenter.
   */
  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  @Override
  public void inject(HomePictureFragment homePictureFragment) {
    injectHomePictureFragment(homePictureFragment);
  }

  @Override
  public void inject(InsBloggerTagFragment insBloggerTagFragment) {
    injectInsBloggerTagFragment(insBloggerTagFragment);
  }

  @Override
  public void inject(SettingCategoryFragment settingCategoryFragment) {
    injectSettingCategoryFragment(settingCategoryFragment);
  }

  @Override
  public void inject(SettingBrandFragment settingBrandFragment) {
    injectSettingBrandFragment(settingBrandFragment);
  }

  @Override
  public void inject(SettingGenderFragment settingGenderFragment) {
    injectSettingGenderFragment(settingGenderFragment);
  }

  @Override
  public void inject(SettingRegionFragment settingRegionFragment) {
    injectSettingRegionFragment(settingRegionFragment);
  }

  @Override
  public void inject(SettingStyleFragment settingStyleFragment) {
    injectSettingStyleFragment(settingStyleFragment);
  }

  @Override
  public void inject(InsPictureBrandFragment insPictureBrandFragment) {
    injectInsPictureBrandFragment(insPictureBrandFragment);
  }

  @Override
  public void inject(BrandInsDetailFragment brandInsDetailFragment) {
    injectBrandInsDetailFragment(brandInsDetailFragment);
  }

  /**
   * Delegates to injectTStagePictureDetailFragment, which supplies a TStageDetailPresent.
   */
  @Override
  public void inject(TStagePictureDetailFragment tStagePictureDetailFragment) {
    injectTStagePictureDetailFragment(tStagePictureDetailFragment);
  }

  @Override
  public void inject(TrendListDetailFragment trendListDetailFragment) {
    injectTrendListDetailFragment(trendListDetailFragment);
  }

  @Override
  public void inject(SearchComprehensiveFragment searchComprehensiveFragment) {
    injectSearchComprehensiveFragment(searchComprehensiveFragment);
  }

  @Override
  public void inject(SearchTopicFragment searchTopicFragment) {
    injectSearchTopicFragment(searchTopicFragment);
  }

  @Override
  public void inject(FollowMainTopicFragment followMainTopicFragment) {
    injectFollowMainTopicFragment(followMainTopicFragment);
  }

  @Override
  public void inject(FollowTopicFragment followTopicFragment) {
    injectFollowTopicFragment(followTopicFragment);
  }

  /**
   * This overload and the BloggerVideoFragment overload below both end up in
   * getBloggerDetailPresenter.
   */
  @Override
  public void inject(BloggerPictureFragment bloggerPictureFragment) {
    injectBloggerPictureFragment(bloggerPictureFragment);
  }

  @Override
  public void inject(BloggerVideoFragment bloggerVideoFragment) {
    injectBloggerVideoFragment(bloggerVideoFragment);
  }

  @Override
  public void inject(MineFavoriteVideoFragment mineFavoriteVideoFragment) {
    injectMineFavoriteVideoFragment(mineFavoriteVideoFragment);
  }

  @Override
  public void inject(FavoriteDetailPictureFragment favoriteDetailPictureFragment) {
    injectFavoriteDetailPictureFragment(favoriteDetailPictureFragment);
  }

  /**
   * Delegates to injectFavoriteDetailVideoFragment, which uses the same factory as the
   * picture-detail overload just above.
   */
  @Override
  public void inject(FavoriteDetailVideoFragment favoriteDetailVideoFragment) {
    injectFavoriteDetailVideoFragment(favoriteDetailVideoFragment);
  }

  /**
   * Each inject helper follows this shape: build a presenter first, then pass the fragment and
   * presenter to injectMPresenter, then return the same fragment. If the factory throws because
   * the RetrofitHelper is null, injectMPresenter is never reached and the fragment is left
   * unchanged.
   */
  private HomeKindFragment injectHomeKindFragment(HomeKindFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getHomeKindPresenter());
    return instance;
  }

  private HomeMineFragment injectHomeMineFragment(HomeMineFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getHomeMinePresenter());
    return instance;
  }

  private BaseSearchPictureFragment injectBaseSearchPictureFragment(BaseSearchPictureFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getBaseSearchPicturePresenter());
    return instance;
  }

  private MineFavoritesFragment injectMineFavoritesFragment(MineFavoritesFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getMineFavoritesPresenter());
    return instance;
  }

  private MineFavoritePictureFragment injectMineFavoritePictureFragment(MineFavoritePictureFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getMineFavoritePicturePresenter());
    return instance;
  }

  private HomeFollowFragment injectHomeFollowFragment(HomeFollowFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getHomeFollowPresenter());
    return instance;
  }

  /**
   * The presenter type here does not follow the fragment name: getInsFindBloggerDetailPresenter is
   * the source.
   */
  private InsFindBloggerFragment injectInsFindBloggerFragment(InsFindBloggerFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getInsFindBloggerDetailPresenter());
    return instance;
  }

  private FollowMainBloggerFragment injectFollowMainBloggerFragment(FollowMainBloggerFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getFollowMainBloggerPresenter());
    return instance;
  }

  private FollowMainBrandFragment injectFollowMainBrandFragment(FollowMainBrandFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getFollowMainBrandPresenter());
    return instance;
  }

  private FollowBloggerFragment injectFollowBloggerFragment(FollowBloggerFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getFollowBloggerPresenter());
    return instance;
  }

  private FollowBrandFragment injectFollowBrandFragment(FollowBrandFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getFollowBrandPresenter());
    return instance;
  }

  private BrandPublishDetailFragment injectBrandPublishDetailFragment(BrandPublishDetailFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getBrandPublishDetailPresenter());
    return instance;
  }

  private BrandBestDetailFragment injectBrandBestDetailFragment(BrandBestDetailFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getBrandBestDetailPresenter());
    return instance;
  }

  private InsPictureHotFragment injectInsPictureHotFragment(InsPictureHotFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getInsPictureHotPresenter());
    return instance;
  }

  private InsPictureNewFragment injectInsPictureNewFragment(InsPictureNewFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getInsPictureNewPresenter());
    return instance;
  }

  private SearchPictureResultFragment injectSearchPictureResultFragment(SearchPictureResultFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSearchPictureResultPresenter());
    return instance;
  }

  private TeamReviewFragment injectTeamReviewFragment(TeamReviewFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getTeamReviewPresenter());
    return instance;
  }

  private TeamMemberFragment injectTeamMemberFragment(TeamMemberFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getTeamMemberPresenter());
    return instance;
  }

  /**
   * Pairs MineViewFragment with getMineViewPicturePresenter.
   */
  private MineViewFragment injectMineViewFragment(MineViewFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getMineViewPicturePresenter());
    return instance;
  }

  private SearchPictureFragment injectSearchPictureFragment(SearchPictureFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSearchPicturePresenter());
    return instance;
  }

  private SearchBloggerTypeFragment injectSearchBloggerTypeFragment(SearchBloggerTypeFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSearchBloggerTypePresenter());
    return instance;
  }

  private SearchPublishTypeFragment injectSearchPublishTypeFragment(SearchPublishTypeFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSearchPublishTypePresenter());
    return instance;
  }

  private SearchBrandTypeFragment injectSearchBrandTypeFragment(SearchBrandTypeFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSearchBrandTypePresenter());
    return instance;
  }

  private IndexBrandDesignerFragment injectIndexBrandDesignerFragment(IndexBrandDesignerFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getIndexBrandDesignerPresenter());
    return instance;
  }

  private IndexBrandAllFragment injectIndexBrandAllFragment(IndexBrandAllFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getIndexBrandAllPresenter());
    return instance;
  }

  /**
   * Pairs HomeFragment with getHomeMainPresenter.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getHomeMainPresenter());
    return instance;
  }

  private HomePictureFragment injectHomePictureFragment(HomePictureFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getHomePicturePresenter());
    return instance;
  }

  private InsBloggerTagFragment injectInsBloggerTagFragment(InsBloggerTagFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getInsBloggerTagPresenter());
    return instance;
  }

  private SettingCategoryFragment injectSettingCategoryFragment(SettingCategoryFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSettingCategoryPresenter());
    return instance;
  }

  private SettingBrandFragment injectSettingBrandFragment(SettingBrandFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSettingBrandPresenter());
    return instance;
  }

  private SettingGenderFragment injectSettingGenderFragment(SettingGenderFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSettingGenderPresenter());
    return instance;
  }

  private SettingRegionFragment injectSettingRegionFragment(SettingRegionFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSettingRegionPresenter());
    return instance;
  }

  private SettingStyleFragment injectSettingStyleFragment(SettingStyleFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSettingStylePresenter());
    return instance;
  }

  private InsPictureBrandFragment injectInsPictureBrandFragment(InsPictureBrandFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getInsPictureBrandPresenter());
    return instance;
  }

  private BrandInsDetailFragment injectBrandInsDetailFragment(BrandInsDetailFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getBrandInsDetailPresenter());
    return instance;
  }

  /**
   * Pairs TStagePictureDetailFragment with getTStageDetailPresent, the one factory whose product
   * name ends in Present.
   */
  private TStagePictureDetailFragment injectTStagePictureDetailFragment(TStagePictureDetailFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getTStageDetailPresent());
    return instance;
  }

  private TrendListDetailFragment injectTrendListDetailFragment(TrendListDetailFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getTrendListDetailPresenter());
    return instance;
  }

  private SearchComprehensiveFragment injectSearchComprehensiveFragment(SearchComprehensiveFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSearchComprehensivePresenter());
    return instance;
  }

  private SearchTopicFragment injectSearchTopicFragment(SearchTopicFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getSearchTopicPresenter());
    return instance;
  }

  private FollowMainTopicFragment injectFollowMainTopicFragment(FollowMainTopicFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getFollowMainTopicPresenter());
    return instance;
  }

  private FollowTopicFragment injectFollowTopicFragment(FollowTopicFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getFollowTopicPresenter());
    return instance;
  }

  /**
   * This helper and the next one both call getBloggerDetailPresenter, one new presenter per call.
   */
  private BloggerPictureFragment injectBloggerPictureFragment(BloggerPictureFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getBloggerDetailPresenter());
    return instance;
  }

  private BloggerVideoFragment injectBloggerVideoFragment(BloggerVideoFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getBloggerDetailPresenter());
    return instance;
  }

  private MineFavoriteVideoFragment injectMineFavoriteVideoFragment(MineFavoriteVideoFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getMineFavoriteVideoPresenter());
    return instance;
  }

  private FavoriteDetailPictureFragment injectFavoriteDetailPictureFragment(FavoriteDetailPictureFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getFavoriteDetailPicturePresenter());
    return instance;
  }

  /**
   * Uses getFavoriteDetailPicturePresenter, the same factory as
   * injectFavoriteDetailPictureFragment, so both fragment types receive a
   * FavoriteDetailPicturePresenter instance.
   */
  private FavoriteDetailVideoFragment injectFavoriteDetailVideoFragment(FavoriteDetailVideoFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getFavoriteDetailPicturePresenter());
    return instance;
  }

  /**
   * Collects the inputs for a DaggerFragmentComponent. It holds only the ApiComponent. The
   * fragmentModule setter accepts a module but keeps nothing from it.
   */
  public static final class Builder {
    /**
     * Holds the value last passed to apiComponent(...). It stays null until that setter is called,
     * which build() checks.
     */
    private ApiComponent apiComponent;

    /**
     * Private, so the only way to get a Builder is DaggerFragmentComponent.builder().
     */
    private Builder() {
    }

    /**
     * Fails with IllegalStateException, naming ApiComponent's canonical class name, when
     * apiComponent(...) was never called. Otherwise it returns a new component. Calling build()
     * again produces a second, independent component that shares the same ApiComponent.
     */
    public FragmentComponent build() {
      if (apiComponent == null) {
        throw new IllegalStateException(ApiComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder fragmentModule(FragmentModule fragmentModule) {
      Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, so a bad value fails here instead
     * of later in build(). Calling it twice keeps the second value. It returns this so it can be
     * chained before build().
     */
    public Builder apiComponent(ApiComponent apiComponent) {
      this.apiComponent = Preconditions.checkNotNull(apiComponent);
      return this;
    }
  }
}
