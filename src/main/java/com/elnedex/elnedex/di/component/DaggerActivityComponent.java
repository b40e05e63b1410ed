/*
 * Wires a presenter into each screen activity. The Builder takes an ApiComponent, and build()
 * refuses to go on without one; the finished component keeps that ApiComponent as its only state.
 * Most public inject overloads forward to a private inject helper, which gets a brand-new
 * presenter from a private factory method and passes it, with the activity, to
 * BaseInjectActivity_MembersInjector.injectMPresenter. Every factory builds its presenter from
 * apiComponent.getRetrofitHelper() behind a null check, so the helper is fetched once per
 * injection rather than once per component. Calls must run builder(), apiComponent(...), build(),
 * then inject(...); presenters are never cached or shared.
 */
package com.elnedex.elnedex.di.component;

import com.elnedex.elnedex.base.BaseInjectActivity_MembersInjector;
import com.elnedex.elnedex.di.module.ActivityModule;
import com.elnedex.elnedex.mvp.blogger.presenter.BloggerMainDetailPresenter;
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity;
import com.elnedex.elnedex.mvp.brand.presenter.BrandDateDetailPresenter;
import com.elnedex.elnedex.mvp.brand.presenter.BrandDetailPresenter;
import com.elnedex.elnedex.mvp.brand.presenter.BrandFilterPresenter;
import com.elnedex.elnedex.mvp.brand.presenter.BrandHotOrderDetailPresenter;
import com.elnedex.elnedex.mvp.brand.presenter.BrandPresenter;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandActivity;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDateDetailActivity;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandFilterActivity;
import com.elnedex.elnedex.mvp.brand.view.activity.BrandHotOrderDetailActivity;
import com.elnedex.elnedex.mvp.favorites.presenter.CreateFavoritesPresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.EditFavoritesPresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoriteBatchPicturePresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritePictureGroupDetailPresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritePicturePresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesBatchPresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesDetailPresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesMembersPresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesSortPresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.MoveAllFavoritesPresenter;
import com.elnedex.elnedex.mvp.favorites.presenter.MoveFavoritesPresenter;
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseBatchFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.CreateFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.EditFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritePictureGroupDetailActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesDetailActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesMembersActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesSortActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.MoveAllFavoritesActivity;
import com.elnedex.elnedex.mvp.favorites.view.activity.MoveFavoritesActivity;
import com.elnedex.elnedex.mvp.follow.presenter.FollowAllPresenter;
import com.elnedex.elnedex.mvp.follow.view.activity.FollowAllActivity;
import com.elnedex.elnedex.mvp.home.presenter.HistoryTopPresenter;
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter;
import com.elnedex.elnedex.mvp.home.presenter.TopDetailPresenter;
import com.elnedex.elnedex.mvp.home.presenter.TrendDetailPresenter;
import com.elnedex.elnedex.mvp.home.presenter.TrendListPresenter;
import com.elnedex.elnedex.mvp.home.view.activity.HistoryTopActivity;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.mvp.home.view.activity.TopDetailActivity;
import com.elnedex.elnedex.mvp.home.view.activity.TrendDetailActivity;
import com.elnedex.elnedex.mvp.home.view.activity.TrendListActivity;
import com.elnedex.elnedex.mvp.index.view.IndexBrandActivity;
import com.elnedex.elnedex.mvp.ins.presenter.BindInsBloggerPresenter;
import com.elnedex.elnedex.mvp.ins.presenter.FindInsWithTagPresenter;
import com.elnedex.elnedex.mvp.ins.presenter.IncludeInsBloggerPresenter;
import com.elnedex.elnedex.mvp.ins.presenter.InsBloggerFindPresent;
import com.elnedex.elnedex.mvp.ins.presenter.InsFindBloggerPresenter;
import com.elnedex.elnedex.mvp.ins.presenter.InsPictureListPresenter;
import com.elnedex.elnedex.mvp.ins.presenter.InsTopicDetailPresenter;
import com.elnedex.elnedex.mvp.ins.presenter.MyInsPresenter;
import com.elnedex.elnedex.mvp.ins.view.activity.BindInsBloggerActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.FindInsWithTagActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.IncludeInsBloggerActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.InsBloggerFindActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.InsFindBloggerActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.InsPictureListActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.InsTopicDetailActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.MyInsActivity;
import com.elnedex.elnedex.mvp.login.presenter.ContactUsPresenter;
import com.elnedex.elnedex.mvp.login.presenter.LoginPresenter;
import com.elnedex.elnedex.mvp.login.presenter.RequestUseAccountPresenter;
import com.elnedex.elnedex.mvp.login.presenter.SettingRecommendBloggerPresenter;
import com.elnedex.elnedex.mvp.login.presenter.UserLikeSettingPresenter;
import com.elnedex.elnedex.mvp.login.view.activity.ContactUsActivity;
import com.elnedex.elnedex.mvp.login.view.activity.InvalidAccountActivity;
import com.elnedex.elnedex.mvp.login.view.activity.LoginActivity;
import com.elnedex.elnedex.mvp.login.view.activity.RequestUseAccountActivity;
import com.elnedex.elnedex.mvp.login.view.activity.SettingRecommendBloggerActivity;
import com.elnedex.elnedex.mvp.login.view.activity.UserLikeSettingActivity;
import com.elnedex.elnedex.mvp.market.presenter.MarketDateDetailPresenter;
import com.elnedex.elnedex.mvp.market.presenter.MarketDetailPresenter;
import com.elnedex.elnedex.mvp.market.presenter.MarketFilterPresenter;
import com.elnedex.elnedex.mvp.market.presenter.MarketListPresenter;
import com.elnedex.elnedex.mvp.market.view.activity.MarketDateDetailActivity;
import com.elnedex.elnedex.mvp.market.view.activity.MarketDetailActivity;
import com.elnedex.elnedex.mvp.market.view.activity.MarketFilterActivity;
import com.elnedex.elnedex.mvp.market.view.activity.MarketListActivity;
import com.elnedex.elnedex.mvp.mine.presenter.EditAvatarPresenter;
import com.elnedex.elnedex.mvp.mine.presenter.EditNickNamePresenter;
import com.elnedex.elnedex.mvp.mine.presenter.EditProfilePresenter;
import com.elnedex.elnedex.mvp.mine.presenter.FeedBackPresent;
import com.elnedex.elnedex.mvp.mine.view.activity.EditAvatarActivity;
import com.elnedex.elnedex.mvp.mine.view.activity.EditNickNameActivity;
import com.elnedex.elnedex.mvp.mine.view.activity.EditProfileActivity;
import com.elnedex.elnedex.mvp.mine.view.activity.FeedBackAcvtivity;
import com.elnedex.elnedex.mvp.photo.presenter.CameraPresenter;
import com.elnedex.elnedex.mvp.photo.presenter.SearchPicturePresenter;
import com.elnedex.elnedex.mvp.photo.view.CameraActivity;
import com.elnedex.elnedex.mvp.photo.view.SearchPictureByPictureResultActivity;
import com.elnedex.elnedex.mvp.picture.presenter.BloggerBigDetailListPresenter;
import com.elnedex.elnedex.mvp.picture.presenter.BrandBigPictureDetailListPresenter;
import com.elnedex.elnedex.mvp.picture.presenter.FavoritesPictureDetailListPresenter;
import com.elnedex.elnedex.mvp.picture.presenter.HomeSquarePictureDetailListPresenter;
import com.elnedex.elnedex.mvp.picture.presenter.MarketBigDetailListPresenter;
import com.elnedex.elnedex.mvp.picture.presenter.PictureDetailFragmentPresenter;
import com.elnedex.elnedex.mvp.picture.presenter.PoVideoListPresenter;
import com.elnedex.elnedex.mvp.picture.presenter.PreviewPicturePresenter;
import com.elnedex.elnedex.mvp.picture.presenter.PublishBigPictureDetailListPresenter;
import com.elnedex.elnedex.mvp.picture.presenter.PublishHotOrderDetailPresenter;
import com.elnedex.elnedex.mvp.picture.presenter.PublishMeetingDetailPresenter;
import com.elnedex.elnedex.mvp.picture.presenter.PublishMeetingFilterPresenter;
import com.elnedex.elnedex.mvp.picture.presenter.PublishMeetingPresenter;
import com.elnedex.elnedex.mvp.picture.view.activity.BloggerBigDetailListActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.BrandBigDetailListActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.HomeSquarePictureDetailListActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.MarketBigDetailListActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PictureDetailActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishBigDetailListActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishHotOrderDetailActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingDetailActivity;
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingFilterActivity;
import com.elnedex.elnedex.mvp.search.presenter.SearchFilterPresenter;
import com.elnedex.elnedex.mvp.search.presenter.SearchPresenter;
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity;
import com.elnedex.elnedex.mvp.search.view.activity.SearchFilterActivity;
import com.elnedex.elnedex.mvp.setting.presenter.SettingPresenter;
import com.elnedex.elnedex.mvp.setting.view.SettingActivity;
import com.elnedex.elnedex.mvp.splash.presenter.SplashPresenter;
import com.elnedex.elnedex.mvp.splash.view.SplashActivity;
import com.elnedex.elnedex.mvp.team.presenter.MoveTeamPresenter;
import com.elnedex.elnedex.mvp.team.presenter.TeamPresenter;
import com.elnedex.elnedex.mvp.team.view.MoveTeamActivity;
import com.elnedex.elnedex.mvp.team.view.TeamActivity;
import com.elnedex.elnedex.mvp.tstage.present.TStagePresent;
import com.elnedex.elnedex.mvp.tstage.view.activity.TStageActivity;

import dagger.internal.Preconditions;

/**
 * Implements ActivityComponent by holding one ApiComponent and building presenters from it on
 * demand. Instances come only from Builder.build(), because the constructor is private and no
 * other factory exists in this class.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Set once in initialize from the builder and never reassigned. build() guarantees it is
   * non-null, which is why every factory method dereferences it without a check of its own. It is
   * read again on every injection, not only at construction.
   */
  private ApiComponent apiComponent;


  /**
   * Private so that the null check in Builder.build() cannot be skipped; a component can only
   * exist after that check has passed.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Starting point for creating a component. The returned Builder holds no ApiComponent yet, so
   * builder().build() with nothing set throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a fresh HomePresenter on every call and caches nothing, so two calls give two distinct
   * presenters. Each wraps whatever getRetrofitHelper() returns at that moment. If that method
   * returns null, checkNotNull throws NullPointerException with the given message, so the failure
   * shows up during injection rather than at build().
   */
  private HomePresenter getHomePresenter() {
    return new HomePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same construction as the home presenter. LoginPresenter gets nothing from this component
   * except the helper, so any other state it needs must reach it some other way.
   */
  private LoginPresenter getLoginPresenter() {
    return new LoginPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Runs while SplashActivity is being injected, and that can only happen after build() has
   * succeeded. That is why reading apiComponent here never meets an unset field.
   */
  private SplashPresenter getSplashPresenter() {
    return new SplashPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * No caching or scoping applies here. PublishMeetingActivity and PublishMeetingDetailActivity
   * therefore each receive their own, separate presenter objects and cannot share state through
   * them.
   */
  private PublishMeetingPresenter getPublishMeetingPresenter() {
    return new PublishMeetingPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each injection of PublishMeetingDetailActivity calls getRetrofitHelper exactly once through
   * this method. Injecting it three times makes three helper lookups and three presenters.
   */
  private PublishMeetingDetailPresenter getPublishMeetingDetailPresenter() {
    return new PublishMeetingDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The second argument to checkNotNull is a constant string that only becomes the exception
   * message. A non-null helper passes straight through to the BrandPresenter constructor
   * unchanged.
   */
  private BrandPresenter getBrandPresenter() {
    return new BrandPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Only SearchActivity uses this factory. SearchFilterActivity gets a different presenter from
   * getSearchFilterPresenter, so the two search screens never hold the same presenter object.
   */
  private SearchPresenter getSearchPresenter() {
    return new SearchPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectFavoritesDetailActivity. Like every factory here, it asks the ApiComponent
   * for the helper afresh instead of keeping it in a field of this class.
   */
  private FavoritesDetailPresenter getFavoritesDetailPresenter() {
    return new FavoritesDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private EditFavoritesPresenter getEditFavoritesPresenter() {
    return new EditFavoritesPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * SettingPresenter is built with the helper as its only constructor argument, matching every
   * other factory in this class.
   */
  private SettingPresenter getSettingPresenter() {
    return new SettingPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The name differs from its caller: this presenter goes to ChooseFavoritesActivity through
   * injectChooseFavoritesActivity. No activity is named FavoritePictureActivity in this component.
   */
  private FavoritePicturePresenter getFavoritePicturePresenter() {
    return new FavoritePicturePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves CameraActivity. If the ApiComponent cannot supply a helper, the camera screen fails
   * with NullPointerException before its presenter member is touched.
   */
  private CameraPresenter getCameraPresenter() {
    return new CameraPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Paired with SearchPictureByPictureResultActivity, not with SearchActivity. Renaming either
   * class means updating the matching inject helper as well.
   */
  private SearchPicturePresenter getSearchPicturePresenter() {
    return new SearchPicturePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private FollowAllPresenter getFollowAllPresenter() {
    return new FollowAllPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Goes to ChooseBatchFavoritesActivity. It is a separate type from the FavoritePicturePresenter
   * given to ChooseFavoritesActivity, so the single and batch choosers never share a presenter.
   */
  private FavoriteBatchPicturePresenter getFavoriteBatchPicturePresenter() {
    return new FavoriteBatchPicturePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Supplies BloggerDetailActivity. The presenter and activity names do not match, so look up
   * pairings through the inject helpers rather than by name.
   */
  private BloggerMainDetailPresenter getBloggerMainDetailPresenter() {
    return new BloggerMainDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private BrandDetailPresenter getBrandDetailPresenter() {
    return new BrandDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private TrendDetailPresenter getTrendDetailPresenter() {
    return new TrendDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves RequestUseAccountActivity. InvalidAccountActivity in the same login package has no
   * factory here.
   */
  private RequestUseAccountPresenter getRequestUseAccountPresenter() {
    return new RequestUseAccountPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private EditProfilePresenter getEditProfilePresenter() {
    return new EditProfilePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private EditNickNamePresenter getEditNickNamePresenter() {
    return new EditNickNamePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private EditAvatarPresenter getEditAvatarPresenter() {
    return new EditAvatarPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Despite the Fragment in its name, this presenter is handed to PictureDetailActivity by
   * injectPictureDetailActivity.
   */
  private PictureDetailFragmentPresenter getPictureDetailFragmentPresenter() {
    return new PictureDetailFragmentPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private PreviewPicturePresenter getPreviewPicturePresenter() {
    return new PreviewPicturePresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Paired with PublishMeetingFilterActivity. PublishMeetingActivity uses
   * getPublishMeetingPresenter, so the filter screen and the meeting screen each hold their own
   * presenter.
   */
  private PublishMeetingFilterPresenter getPublishMeetingFilterPresenter() {
    return new PublishMeetingFilterPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private PublishHotOrderDetailPresenter getPublishHotOrderDetailPresenter() {
    return new PublishHotOrderDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * BrandHotOrderDetailPresenter and PublishHotOrderDetailPresenter are different classes from
   * different factories. The two hot-order detail activities never receive the same presenter
   * type.
   */
  private BrandHotOrderDetailPresenter getBrandHotOrderDetailPresenter() {
    return new BrandHotOrderDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private BrandFilterPresenter getBrandFilterPresenter() {
    return new BrandFilterPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private TrendListPresenter getTrendListPresenter() {
    return new TrendListPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Called once for each inject(HistoryTopActivity). A second injection of the same activity makes
   * a second presenter and a second getRetrofitHelper call.
   */
  private HistoryTopPresenter getHistoryTopPresenter() {
    return new HistoryTopPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private TopDetailPresenter getTopDetailPresenter() {
    return new TopDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private InsPictureListPresenter getInsPictureListPresenter() {
    return new InsPictureListPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves MoveTeamActivity, while getTeamPresenter serves TeamActivity. The two team screens keep
   * independent presenters.
   */
  private MoveTeamPresenter getMoveTeamPresenter() {
    return new MoveTeamPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private TeamPresenter getTeamPresenter() {
    return new TeamPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the presenter for FavoritesSortActivity. Like the other factories, it throws
   * NullPointerException with the fixed message when the helper comes back null.
   */
  private FavoritesSortPresenter getFavoritesSortPresenter() {
    return new FavoritesSortPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private FavoritePictureGroupDetailPresenter getFavoritePictureGroupDetailPresenter() {
    return new FavoritePictureGroupDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private FavoritesMembersPresenter getFavoritesMembersPresenter() {
    return new FavoritesMembersPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * MoveFavoritesPresenter and MoveAllFavoritesPresenter come from separate factories and go to
   * separate activities, so moving one item and moving all items do not share a presenter.
   */
  private MoveFavoritesPresenter getMoveFavoritesPresenter() {
    return new MoveFavoritesPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private FavoritesBatchPresenter getFavoritesBatchPresenter() {
    return new FavoritesBatchPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private CreateFavoritesPresenter getCreateFavoritesPresenter() {
    return new CreateFavoritesPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MoveAllFavoritesPresenter getMoveAllFavoritesPresenter() {
    return new MoveAllFavoritesPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Supplies ContactUsActivity, the only login-package activity besides InvalidAccountActivity
   * that this component injects without a matching presenter name prefix change.
   */
  private ContactUsPresenter getContactUsPresenter() {
    return new ContactUsPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SearchFilterPresenter getSearchFilterPresenter() {
    return new SearchFilterPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Starts the group of factories whose presenters come from the ins package; each has its own
   * activity and is built independently.
   */
  private BindInsBloggerPresenter getBindInsBloggerPresenter() {
    return new BindInsBloggerPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MyInsPresenter getMyInsPresenter() {
    return new MyInsPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private InsFindBloggerPresenter getInsFindBloggerPresenter() {
    return new InsFindBloggerPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private IncludeInsBloggerPresenter getIncludeInsBloggerPresenter() {
    return new IncludeInsBloggerPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private FindInsWithTagPresenter getFindInsWithTagPresenter() {
    return new FindInsWithTagPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private UserLikeSettingPresenter getUserLikeSettingPresenter() {
    return new UserLikeSettingPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SettingRecommendBloggerPresenter getSettingRecommendBloggerPresenter() {
    return new SettingRecommendBloggerPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves BrandDateDetailActivity. It is distinct from getBrandDetailPresenter, so the
   * date-detail and detail screens for brands hold different presenter types.
   */
  private BrandDateDetailPresenter getBrandDateDetailPresenter() {
    return new BrandDateDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private HomeSquarePictureDetailListPresenter getHomeSquarePictureDetailListPresenter() {
    return new HomeSquarePictureDetailListPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private FavoritesPictureDetailListPresenter getFavoritesPictureDetailListPresenter() {
    return new FavoritesPictureDetailListPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The class name here (PublishBigPictureDetailListPresenter) differs from its activity,
   * PublishBigDetailListActivity. The pairing lives only in injectPublishBigDetailListActivity.
   */
  private PublishBigPictureDetailListPresenter getPublishBigPictureDetailListPresenter() {
    return new PublishBigPictureDetailListPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Likewise goes to BrandBigDetailListActivity, even though the presenter name contains Picture
   * and the activity name does not.
   */
  private BrandBigPictureDetailListPresenter getBrandBigPictureDetailListPresenter() {
    return new BrandBigPictureDetailListPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private BloggerBigDetailListPresenter getBloggerBigDetailListPresenter() {
    return new BloggerBigDetailListPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Returns the FeedBackPresent type, spelled as it stands, for FeedBackAcvtivity; both names must
   * be kept exactly when referenced.
   */
  private FeedBackPresent getFeedBackPresent() {
    return new FeedBackPresent(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds TStagePresent for TStageActivity with the same helper lookup and null check as every
   * other factory.
   */
  private TStagePresent getTStagePresent() {
    return new TStagePresent(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * InsBloggerFindPresent (for InsBloggerFindActivity) and InsFindBloggerPresenter (for
   * InsFindBloggerActivity) are separate classes with separate factories. Take care not to swap
   * them.
   */
  private InsBloggerFindPresent getInsBloggerFindPresent() {
    return new InsBloggerFindPresent(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Starts the market group. Each market activity (list, filter, date detail, detail and big
   * detail list) gets its own presenter class from its own factory.
   */
  private MarketListPresenter getMarketListPresenter() {
    return new MarketListPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MarketFilterPresenter getMarketFilterPresenter() {
    return new MarketFilterPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MarketDateDetailPresenter getMarketDateDetailPresenter() {
    return new MarketDateDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MarketDetailPresenter getMarketDetailPresenter() {
    return new MarketDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MarketBigDetailListPresenter getMarketBigDetailListPresenter() {
    return new MarketBigDetailListPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves PoVideoListActivity; the helper is fetched at the moment of injection, so any change in
   * what ApiComponent returns affects only later injections.
   */
  private PoVideoListPresenter getPoVideoListPresenter() {
    return new PoVideoListPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Last factory in the class; InsTopicDetailActivity is its only caller.
   */
  private InsTopicDetailPresenter getInsTopicDetailPresenter() {
    return new InsTopicDetailPresenter(Preconditions.checkNotNull(apiComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Copies the single dependency out of the builder once. Calling apiComponent(...) on the same
   * builder afterwards does not change this component, only components built later.
   */
  private void initialize(final Builder builder) {
    this.apiComponent = builder.apiComponent;
  }

  /**
   * The overload is picked by the argument's compile-time type, so a HomeActivity reference routes
   * to getHomePresenter. Each call creates a new presenter, and injecting the same activity twice
   * hands it a second one.
   */
  @Override
  public void inject(HomeActivity homeActivity) {
    injectHomeActivity(homeActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    // Injection happens when the activity calls this; the presenter is only available to
    // LoginActivity after this returns.
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(PublishMeetingActivity publishMeetingActivity) {
    injectPublishMeetingActivity(publishMeetingActivity);
  }

  @Override
  public void inject(PublishMeetingDetailActivity publishMeetingDetailActivity) {
    injectPublishMeetingDetailActivity(publishMeetingDetailActivity);
  }

  @Override
  public void inject(BrandActivity brandActivity) {
    injectBrandActivity(brandActivity);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    injectSearchActivity(searchActivity);
  }

  @Override
  public void inject(FavoritesDetailActivity favoritesDetailActivity) {
    injectFavoritesDetailActivity(favoritesDetailActivity);
  }

  @Override
  public void inject(EditFavoritesActivity editFavoritesActivity) {
    injectEditFavoritesActivity(editFavoritesActivity);
  }

  @Override
  public void inject(SettingActivity settingActivity) {
    injectSettingActivity(settingActivity);
  }

  /**
   * ChooseFavoritesActivity is wired to FavoritePicturePresenter, not to a presenter named after
   * the activity.
   */
  @Override
  public void inject(ChooseFavoritesActivity chooseFavoritesActivity) {
    injectChooseFavoritesActivity(chooseFavoritesActivity);
  }

  @Override
  public void inject(CameraActivity cameraActivity) {
    injectCameraActivity(cameraActivity);
  }

  @Override
  public void inject(SearchPictureByPictureResultActivity searchPictureByPictureResultActivity) {
    injectSearchPictureByPictureResultActivity(searchPictureByPictureResultActivity);
  }

  @Override
  public void inject(FollowAllActivity followAllActivity) {
    injectFollowAllActivity(followAllActivity);
  }

  /**
   * The parameter name says chooseFavoritesActivity, but its type is ChooseBatchFavoritesActivity.
   * The call therefore routes to the batch helper and FavoriteBatchPicturePresenter.
   */
  @Override
  public void inject(ChooseBatchFavoritesActivity chooseFavoritesActivity) {
    injectChooseBatchFavoritesActivity(chooseFavoritesActivity);
  }

  @Override
  public void inject(BloggerDetailActivity bloggerDetailActivity) {
    // Routes BloggerDetailActivity to the BloggerMainDetailPresenter factory through its helper.
    injectBloggerDetailActivity(bloggerDetailActivity);
  }

  @Override
  public void inject(BrandDetailActivity brandDetailActivity) {
    injectBrandDetailActivity(brandDetailActivity);
  }

  @Override
  public void inject(TrendDetailActivity trendDetailActivity) {
    injectTrendDetailActivity(trendDetailActivity);
  }

  @Override
  public void inject(RequestUseAccountActivity requestUseAccountActivity) {
    injectRequestUseAccountActivity(requestUseAccountActivity);
  }

  @Override
  public void inject(EditProfileActivity editProfileActivity) {
    injectEditProfileActivity(editProfileActivity);
  }

  @Override
  public void inject(EditNickNameActivity editNickNameActivity) {
    injectEditNickNameActivity(editNickNameActivity);
  }

  @Override
  public void inject(EditAvatarActivity editAvatarActivity) {
    injectEditAvatarActivity(editAvatarActivity);
  }

  @Override
  public void inject(PictureDetailActivity pictureDetailActivity) {
    // Routes PictureDetailActivity to the PictureDetailFragmentPresenter factory.
    injectPictureDetailActivity(pictureDetailActivity);
  }

  @Override
  public void inject(PreviewPictureActivity previewPictureActivity) {
    injectPreviewPictureActivity(previewPictureActivity);
  }

  @Override
  public void inject(PublishMeetingFilterActivity publishMeetingFilterActivity) {
    injectPublishMeetingFilterActivity(publishMeetingFilterActivity);
  }

  @Override
  public void inject(PublishHotOrderDetailActivity publishHotOrderDetailActivity) {
    injectPublishHotOrderDetailActivity(publishHotOrderDetailActivity);
  }

  @Override
  public void inject(BrandHotOrderDetailActivity brandHotOrderDetailActivity) {
    injectBrandHotOrderDetailActivity(brandHotOrderDetailActivity);
  }

  @Override
  public void inject(BrandFilterActivity brandFilterActivity) {
    injectBrandFilterActivity(brandFilterActivity);
  }

  @Override
  public void inject(TrendListActivity trendListActivity) {
    injectTrendListActivity(trendListActivity);
  }

  @Override
  public void inject(HistoryTopActivity historyTopActivity) {
    injectHistoryTopActivity(historyTopActivity);
  }

  @Override
  public void inject(TopDetailActivity topDetailActivity) {
    injectTopDetailActivity(topDetailActivity);
  }

  @Override
  public void inject(IndexBrandActivity indexBrandActivity) {
    
  }

  @Override
  public void inject(InsPictureListActivity insPictureListActivity) {
    // Injection for the ins picture list goes through its helper exactly like the brand and home
    // screens above; only the presenter type differs.
    injectInsPictureListActivity(insPictureListActivity);
  }

  @Override
  public void inject(MoveTeamActivity moveTeamActivity) {
    injectMoveTeamActivity(moveTeamActivity);
  }

  @Override
  public void inject(TeamActivity teamActivity) {
    injectTeamActivity(teamActivity);
  }

  @Override
  public void inject(FavoritesSortActivity favoritesSortActivity) {
    injectFavoritesSortActivity(favoritesSortActivity);
  }

  @Override
  public void inject(FavoritePictureGroupDetailActivity favoritePictureGroupDetailActivity) {
    injectFavoritePictureGroupDetailActivity(favoritePictureGroupDetailActivity);
  }

  @Override
  public void inject(FavoritesMembersActivity favoritesMembersActivity) {
    injectFavoritesMembersActivity(favoritesMembersActivity);
  }

  @Override
  public void inject(MoveFavoritesActivity moveFavoritesActivity) {
    // Delegates to the helper that builds MoveFavoritesPresenter; MoveAllFavoritesActivity has its
    // own overload further down.
    injectMoveFavoritesActivity(moveFavoritesActivity);
  }

  @Override
  public void inject(FavoritesBatchActivity favoritesBatchActivity) {
    injectFavoritesBatchActivity(favoritesBatchActivity);
  }

  @Override
  public void inject(CreateFavoritesActivity createFavoritesActivity) {
    injectCreateFavoritesActivity(createFavoritesActivity);
  }

  @Override
  public void inject(MoveAllFavoritesActivity moveAllFavoritesActivity) {
    injectMoveAllFavoritesActivity(moveAllFavoritesActivity);
  }

  @Override
  public void inject(ContactUsActivity contactUsActivity) {
    injectContactUsActivity(contactUsActivity);
  }

  @Override
  public void inject(InvalidAccountActivity invalidAccountActivity) {
    
  }

  @Override
  public void inject(SearchFilterActivity searchFilterActivity) {
    injectSearchFilterActivity(searchFilterActivity);
  }

  @Override
  public void inject(BindInsBloggerActivity bindInsBloggerActivity) {
    injectBindInsBloggerActivity(bindInsBloggerActivity);
  }

  @Override
  public void inject(MyInsActivity myInsActivity) {
    injectMyInsActivity(myInsActivity);
  }

  @Override
  public void inject(InsFindBloggerActivity insFindBloggerActivity) {
    injectInsFindBloggerActivity(insFindBloggerActivity);
  }

  @Override
  public void inject(IncludeInsBloggerActivity includeInsBloggerActivity) {
    injectIncludeInsBloggerActivity(includeInsBloggerActivity);
  }

  @Override
  public void inject(FindInsWithTagActivity findInsWithTagActivity) {
    injectFindInsWithTagActivity(findInsWithTagActivity);
  }

  @Override
  public void inject(UserLikeSettingActivity userLikeSettingActivity) {
    injectUserLikeSettingActivity(userLikeSettingActivity);
  }

  @Override
  public void inject(SettingRecommendBloggerActivity settingRecommendBloggerActivity) {
    injectSettingRecommendBloggerActivity(settingRecommendBloggerActivity);
  }

  @Override
  public void inject(BrandDateDetailActivity brandDateDetailActivity) {
    injectBrandDateDetailActivity(brandDateDetailActivity);
  }

  @Override
  public void inject(HomeSquarePictureDetailListActivity homeSquarePictureDetailListActivity) {
    injectHomeSquarePictureDetailListActivity(homeSquarePictureDetailListActivity);
  }

  @Override
  public void inject(FavoritesPictureDetailListActivity favoritesPictureDetailListActivity) {
    injectFavoritesPictureDetailListActivity(favoritesPictureDetailListActivity);
  }

  @Override
  public void inject(PublishBigDetailListActivity publishBigDetailListActivity) {
    // PublishBigDetailListActivity ends up with PublishBigPictureDetailListPresenter through this
    // delegation.
    injectPublishBigDetailListActivity(publishBigDetailListActivity);
  }

  @Override
  public void inject(BrandBigDetailListActivity brandBigDetailListActivity) {
    injectBrandBigDetailListActivity(brandBigDetailListActivity);
  }

  @Override
  public void inject(BloggerBigDetailListActivity bloggerBigDetailListActivity) {
    injectBloggerBigDetailListActivity(bloggerBigDetailListActivity);
  }

  @Override
  public void inject(FeedBackAcvtivity acvtivity) {
    // Overload for FeedBackAcvtivity; its parameter name acvtivity is only local and does not
    // affect which helper runs.
    injectFeedBackAcvtivity(acvtivity);
  }

  @Override
  public void inject(TStageActivity tStageActivity) {
    injectTStageActivity(tStageActivity);
  }

  @Override
  public void inject(InsBloggerFindActivity insBloggerFindActivity) {
    injectInsBloggerFindActivity(insBloggerFindActivity);
  }

  @Override
  public void inject(MarketListActivity marketListActivity) {
    // Each market overload maps one activity type to one presenter type. Adding a market screen
    // needs a new overload, helper and factory together.
    injectMarketListActivity(marketListActivity);
  }

  @Override
  public void inject(MarketFilterActivity marketFilterActivity) {
    injectMarketFilterActivity(marketFilterActivity);
  }

  @Override
  public void inject(MarketDateDetailActivity marketDateDetailActivity) {
    injectMarketDateDetailActivity(marketDateDetailActivity);
  }

  @Override
  public void inject(MarketDetailActivity marketDetailActivity) {
    injectMarketDetailActivity(marketDetailActivity);
  }

  @Override
  public void inject(MarketBigDetailListActivity marketBigDetailListActivity) {
    injectMarketBigDetailListActivity(marketBigDetailListActivity);
  }

  @Override
  public void inject(PoVideoListActivity poVideoListActivity) {
    injectPoVideoListActivity(poVideoListActivity);
  }

  @Override
  public void inject(InsTopicDetailActivity insTopicDetailActivity) {
    // Last public overload; it completes the one-to-one mapping from activity type to helper for
    // InsTopicDetailActivity.
    injectInsTopicDetailActivity(insTopicDetailActivity);
  }

  /**
   * The new presenter is created before injectMPresenter runs, because arguments are evaluated
   * first. If the helper lookup throws, the activity is left untouched. The same instance is
   * returned after its presenter member is set.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getHomePresenter());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    // Same pattern as the home helper: one presenter built, handed to the base-class injector, and
    // the received activity returned.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getLoginPresenter());
    return instance;
  }

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getSplashPresenter());
    return instance;
  }

  private PublishMeetingActivity injectPublishMeetingActivity(PublishMeetingActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getPublishMeetingPresenter());
    return instance;
  }

  private PublishMeetingDetailActivity injectPublishMeetingDetailActivity(
      PublishMeetingDetailActivity instance) {
    // The helper method name matches the activity, but the presenter comes from
    // getPublishMeetingDetailPresenter. Keep the two in step when renaming.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getPublishMeetingDetailPresenter());
    return instance;
  }

  private BrandActivity injectBrandActivity(BrandActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getBrandPresenter());
    return instance;
  }

  private SearchActivity injectSearchActivity(SearchActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getSearchPresenter());
    return instance;
  }

  private FavoritesDetailActivity injectFavoritesDetailActivity(FavoritesDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getFavoritesDetailPresenter());
    return instance;
  }

  private EditFavoritesActivity injectEditFavoritesActivity(EditFavoritesActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getEditFavoritesPresenter());
    return instance;
  }

  private SettingActivity injectSettingActivity(SettingActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getSettingPresenter());
    return instance;
  }

  private ChooseFavoritesActivity injectChooseFavoritesActivity(ChooseFavoritesActivity instance) {
    // The only place that ties ChooseFavoritesActivity to FavoritePicturePresenter. Changing the
    // presenter for that screen means changing this line.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getFavoritePicturePresenter());
    return instance;
  }

  private CameraActivity injectCameraActivity(CameraActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getCameraPresenter());
    return instance;
  }

  private SearchPictureByPictureResultActivity injectSearchPictureByPictureResultActivity(
      SearchPictureByPictureResultActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getSearchPicturePresenter());
    return instance;
  }

  private FollowAllActivity injectFollowAllActivity(FollowAllActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getFollowAllPresenter());
    return instance;
  }

  private ChooseBatchFavoritesActivity injectChooseBatchFavoritesActivity(
      ChooseBatchFavoritesActivity instance) {
    // Ties ChooseBatchFavoritesActivity to FavoriteBatchPicturePresenter. The base injector
    // receives the batch presenter, not the single-choice one.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getFavoriteBatchPicturePresenter());
    return instance;
  }

  private BloggerDetailActivity injectBloggerDetailActivity(BloggerDetailActivity instance) {
    // BloggerDetailActivity receives BloggerMainDetailPresenter here. The presenter member type
    // declared by the activity's base class must accept that type.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getBloggerMainDetailPresenter());
    return instance;
  }

  private BrandDetailActivity injectBrandDetailActivity(BrandDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getBrandDetailPresenter());
    return instance;
  }

  private TrendDetailActivity injectTrendDetailActivity(TrendDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getTrendDetailPresenter());
    return instance;
  }

  private RequestUseAccountActivity injectRequestUseAccountActivity(
      RequestUseAccountActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getRequestUseAccountPresenter());
    return instance;
  }

  private EditProfileActivity injectEditProfileActivity(EditProfileActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getEditProfilePresenter());
    return instance;
  }

  private EditNickNameActivity injectEditNickNameActivity(EditNickNameActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getEditNickNamePresenter());
    return instance;
  }

  private EditAvatarActivity injectEditAvatarActivity(EditAvatarActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getEditAvatarPresenter());
    return instance;
  }

  private PictureDetailActivity injectPictureDetailActivity(PictureDetailActivity instance) {
    // PictureDetailActivity gets PictureDetailFragmentPresenter through the same base-class
    // injector as every other activity, so the presenter is stored on the activity and not on a
    // fragment.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getPictureDetailFragmentPresenter());
    return instance;
  }

  private PreviewPictureActivity injectPreviewPictureActivity(PreviewPictureActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getPreviewPicturePresenter());
    return instance;
  }

  private PublishMeetingFilterActivity injectPublishMeetingFilterActivity(
      PublishMeetingFilterActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getPublishMeetingFilterPresenter());
    return instance;
  }

  private PublishHotOrderDetailActivity injectPublishHotOrderDetailActivity(
      PublishHotOrderDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getPublishHotOrderDetailPresenter());
    return instance;
  }

  private BrandHotOrderDetailActivity injectBrandHotOrderDetailActivity(
      BrandHotOrderDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getBrandHotOrderDetailPresenter());
    return instance;
  }

  private BrandFilterActivity injectBrandFilterActivity(BrandFilterActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getBrandFilterPresenter());
    return instance;
  }

  private TrendListActivity injectTrendListActivity(TrendListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getTrendListPresenter());
    return instance;
  }

  private HistoryTopActivity injectHistoryTopActivity(HistoryTopActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getHistoryTopPresenter());
    return instance;
  }

  private TopDetailActivity injectTopDetailActivity(TopDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getTopDetailPresenter());
    return instance;
  }

  private InsPictureListActivity injectInsPictureListActivity(InsPictureListActivity instance) {
    // Injects InsPictureListActivity. Because the factory is called inline, the presenter exists
    // only once this line runs.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getInsPictureListPresenter());
    return instance;
  }

  private MoveTeamActivity injectMoveTeamActivity(MoveTeamActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMoveTeamPresenter());
    return instance;
  }

  private TeamActivity injectTeamActivity(TeamActivity instance) {
    // TeamActivity and MoveTeamActivity use the same base injector but different factories, so
    // each keeps its own presenter.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getTeamPresenter());
    return instance;
  }

  private FavoritesSortActivity injectFavoritesSortActivity(FavoritesSortActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getFavoritesSortPresenter());
    return instance;
  }

  private FavoritePictureGroupDetailActivity injectFavoritePictureGroupDetailActivity(
      FavoritePictureGroupDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getFavoritePictureGroupDetailPresenter());
    return instance;
  }

  private FavoritesMembersActivity injectFavoritesMembersActivity(FavoritesMembersActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getFavoritesMembersPresenter());
    return instance;
  }

  private MoveFavoritesActivity injectMoveFavoritesActivity(MoveFavoritesActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMoveFavoritesPresenter());
    return instance;
  }

  private FavoritesBatchActivity injectFavoritesBatchActivity(FavoritesBatchActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getFavoritesBatchPresenter());
    return instance;
  }

  private CreateFavoritesActivity injectCreateFavoritesActivity(CreateFavoritesActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getCreateFavoritesPresenter());
    return instance;
  }

  private MoveAllFavoritesActivity injectMoveAllFavoritesActivity(
      MoveAllFavoritesActivity instance) {
    // MoveAllFavoritesActivity receives a presenter built by its own factory; nothing here links
    // it to the MoveFavoritesActivity presenter.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMoveAllFavoritesPresenter());
    return instance;
  }

  private ContactUsActivity injectContactUsActivity(ContactUsActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getContactUsPresenter());
    return instance;
  }

  private SearchFilterActivity injectSearchFilterActivity(SearchFilterActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getSearchFilterPresenter());
    return instance;
  }

  private BindInsBloggerActivity injectBindInsBloggerActivity(BindInsBloggerActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getBindInsBloggerPresenter());
    return instance;
  }

  private MyInsActivity injectMyInsActivity(MyInsActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMyInsPresenter());
    return instance;
  }

  private InsFindBloggerActivity injectInsFindBloggerActivity(InsFindBloggerActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getInsFindBloggerPresenter());
    return instance;
  }

  private IncludeInsBloggerActivity injectIncludeInsBloggerActivity(
      IncludeInsBloggerActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getIncludeInsBloggerPresenter());
    return instance;
  }

  private FindInsWithTagActivity injectFindInsWithTagActivity(FindInsWithTagActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getFindInsWithTagPresenter());
    return instance;
  }

  private UserLikeSettingActivity injectUserLikeSettingActivity(UserLikeSettingActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getUserLikeSettingPresenter());
    return instance;
  }

  private SettingRecommendBloggerActivity injectSettingRecommendBloggerActivity(
      SettingRecommendBloggerActivity instance) {
    // Passes SettingRecommendBloggerPresenter to the base injector; one getRetrofitHelper call
    // happens per injection, as with every helper.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getSettingRecommendBloggerPresenter());
    return instance;
  }

  private BrandDateDetailActivity injectBrandDateDetailActivity(BrandDateDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getBrandDateDetailPresenter());
    return instance;
  }

  private HomeSquarePictureDetailListActivity injectHomeSquarePictureDetailListActivity(
      HomeSquarePictureDetailListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getHomeSquarePictureDetailListPresenter());
    return instance;
  }

  private FavoritesPictureDetailListActivity injectFavoritesPictureDetailListActivity(
      FavoritesPictureDetailListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getFavoritesPictureDetailListPresenter());
    return instance;
  }

  private PublishBigDetailListActivity injectPublishBigDetailListActivity(
      PublishBigDetailListActivity instance) {
    // The activity is PublishBigDetailListActivity while the presenter is
    // PublishBigPictureDetailListPresenter; this line is the only link between them.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getPublishBigPictureDetailListPresenter());
    return instance;
  }

  private BrandBigDetailListActivity injectBrandBigDetailListActivity(
      BrandBigDetailListActivity instance) {
    // Links BrandBigDetailListActivity to BrandBigPictureDetailListPresenter in the same way.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getBrandBigPictureDetailListPresenter());
    return instance;
  }

  private BloggerBigDetailListActivity injectBloggerBigDetailListActivity(
      BloggerBigDetailListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getBloggerBigDetailListPresenter());
    return instance;
  }

  private FeedBackAcvtivity injectFeedBackAcvtivity(FeedBackAcvtivity instance) {
    // Injects FeedBackAcvtivity with FeedBackPresent; both spellings are used exactly as declared
    // elsewhere.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getFeedBackPresent());
    return instance;
  }

  private TStageActivity injectTStageActivity(TStageActivity instance) {
    // TStageActivity receives TStagePresent; the helper returns the instance it was given after
    // the presenter is set.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getTStagePresent());
    return instance;
  }

  private InsBloggerFindActivity injectInsBloggerFindActivity(InsBloggerFindActivity instance) {
    // InsBloggerFindActivity gets InsBloggerFindPresent, not InsFindBloggerPresenter, even though
    // the two names are close.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getInsBloggerFindPresent());
    return instance;
  }

  private MarketListActivity injectMarketListActivity(MarketListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMarketListPresenter());
    return instance;
  }

  private MarketFilterActivity injectMarketFilterActivity(MarketFilterActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMarketFilterPresenter());
    return instance;
  }

  private MarketDateDetailActivity injectMarketDateDetailActivity(MarketDateDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMarketDateDetailPresenter());
    return instance;
  }

  private MarketDetailActivity injectMarketDetailActivity(MarketDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMarketDetailPresenter());
    return instance;
  }

  private MarketBigDetailListActivity injectMarketBigDetailListActivity(
      MarketBigDetailListActivity instance) {
    // MarketBigDetailListActivity gets its presenter from the market big-detail factory, following
    // the same create-then-inject order as the other helpers.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMarketBigDetailListPresenter());
    return instance;
  }

  private PoVideoListActivity injectPoVideoListActivity(PoVideoListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getPoVideoListPresenter());
    return instance;
  }

  private InsTopicDetailActivity injectInsTopicDetailActivity(InsTopicDetailActivity instance) {
    // Final helper. It builds the presenter, passes it to the base injector, and returns the same
    // activity instance.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getInsTopicDetailPresenter());
    return instance;
  }

  /**
   * Collects the one required dependency before any component exists. Setters return this so calls
   * chain, for example builder().apiComponent(api).build().
   */
  public static final class Builder {
    /**
     * Null until apiComponent(...) is called. That setter already rejects null, so build() can
     * only see null here when the setter was never called.
     */
    private ApiComponent apiComponent;

    /**
     * Private, so builders are obtained only through DaggerActivityComponent.builder().
     */
    private Builder() {
    }

    /**
     * Returns the ActivityComponent interface, so callers see only the inject overloads. Each call
     * makes a new, independent component that holds the same ApiComponent reference.
     */
    public ActivityComponent build() {
      // Fails fast at build time instead of letting a NullPointerException appear at the first
      // inject call.
      if (apiComponent == null) {
        // getCanonicalName gives the fully qualified name, so the message reads
        // com.elnedex.elnedex.di.component.ApiComponent must be set.
        throw new IllegalStateException(ApiComponent.class.getCanonicalName() + " must be set");
      }
      // Reached only after the check above, so initialize copies a non-null ApiComponent into the
      // new component.
      return new DaggerActivityComponent(this);
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Stores the dependency that build() requires. Calling it twice keeps the last value, since
     * the field is simply overwritten.
     */
    public Builder apiComponent(ApiComponent apiComponent) {
      // A null argument throws NullPointerException here rather than being stored and reported
      // later by build().
      this.apiComponent = Preconditions.checkNotNull(apiComponent);
      return this;
    }
  }
}
