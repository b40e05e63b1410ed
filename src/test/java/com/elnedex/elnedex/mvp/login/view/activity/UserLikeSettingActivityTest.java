/*
 * Walks the five-page preference guide in UserLikeSettingActivity the way a user does after a
 * first login, with a fresh StubServer for each test. startSetting() logs in through
 * LoginActivityTest.logIn, passes UserLikeActivity and builds the guide. The other helpers drive
 * the ViewPager pages, finding each page's tag group and next button through the fragment manager.
 * Tags receive synthetic MotionEvents, because a single tap selects or clears a tag and a double
 * tap makes a selected tag special. The tests check the hobby saved on the server, the tag limits,
 * how a new gender reloads later pages, and a failed save.
 */
package com.elnedex.elnedex.mvp.login.view.activity;

import static com.elnedex.elnedex.mvp.login.Session.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.HomeJobs;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.elnedex.mvp.login.view.fragment.SettingBrandFragment;
import com.elnedex.elnedex.mvp.login.view.fragment.SettingCategoryFragment;
import com.elnedex.elnedex.mvp.login.view.fragment.SettingGenderFragment;
import com.elnedex.elnedex.mvp.login.view.fragment.SettingRegionFragment;
import com.elnedex.elnedex.mvp.login.view.fragment.SettingStyleFragment;
import com.elnedex.elnedex.widget.SettingTagTextView;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Set preferences after the first login on the login screen: the five pages, save-hobby, the recommended bloggers, home. */
@RunWith(RobolectricTestRunner.class)
public class UserLikeSettingActivityTest {
    /** A seeded user with service and no preferences yet (configStatus 0). */
    private static final String PHONE = "13800000002";
    /**
     * Fresh for each test, so every test starts from the server's seeded data for PHONE.
     */
    private StubServer server;
    /**
     * Set by startSetting; every view helper reads from it, so startSetting must run before them.
     */
    private UserLikeSettingActivity page;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start().pointAppHere();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void setPreferencesAfterFirstLogin() throws Exception {
        walkToCategories();
        // Tag 0 tapped once is a plain follow and tag 1 double-tapped becomes special; this yields
        // categoryList T恤 and specialCategoryList 衬衫 below.
        tap(tags(SettingCategoryFragment.class).getChildAt(0));
        doubleTap(tags(SettingCategoryFragment.class).getChildAt(1));
        // Next on the last page saves the hobby and then starts the blogger page.
        next(SettingCategoryFragment.class).performClick();
        runUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent toBloggers = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingRecommendBloggerActivity.class.getName(), toBloggers.getComponent().getClassName());
        // The guide finishes itself once it hands over to the blogger page.
        assertTrue(page.isFinishing());
        // 跳过 on the recommended bloggers ends the guide on the home page
        ActivityController<SettingRecommendBloggerActivity> bloggers = Robolectric.buildActivity(SettingRecommendBloggerActivity.class, toBloggers).setup();
        bloggers.get().findViewById(R.id.mTvJump).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(bloggers.get()).getNextStartedActivity().getComponent().getClassName());
        // its blogger list, still on its way, is dropped here and not taken in a later test
        bloggers.pause().stop().destroy();
        JsonObject user = server.store().userByPhone(PHONE);
        // configStatus is 1 once the hobby is saved.
        assertEquals(1, user.get("configStatus").getAsInt());
        JsonObject hobby = user.getAsJsonObject("hobby");
        assertEquals("女装", hobby.get("gender").getAsString());
        // Region tag 0, tapped once in walkToCategories, and tag 1, double-tapped there, give
        // regionList 欧美 and specialRegionList 日系.
        assertEquals("[\"欧美\"]", hobby.get("regionList").toString());
        assertEquals("[\"日系\"]", hobby.get("specialRegionList").toString());
        assertEquals("[\"极简\"]", hobby.get("styleList").toString());
        assertEquals("[\"T恤\"]", hobby.get("categoryList").toString());
        assertEquals("[\"衬衫\"]", hobby.get("specialCategoryList").toString());
        // the brand page's "follow these brands" box is checked: the chosen brand is followed
        String brand = hobby.getAsJsonArray("brands").get(0).getAsString();
        // The brand chosen with the follow box checked must be among the user's brand follows.
        assertTrue(brandFollows().contains(new com.google.gson.JsonPrimitive(brand)));
    }

    @Test
    public void tagLimitsAndNextNeedingAChoice() throws Exception {
        walkToCategories();
        ViewGroup tags = tags(SettingCategoryFragment.class);
        View next = next(SettingCategoryFragment.class);
        assertFalse(next.isEnabled());
        // Eleven single taps on tags 0 to 10: the eleventh stays normal and the over-limit toast
        // shows, so at most ten categories can be chosen.
        for (int i = 0; i < 11; i++) tap(tags.getChildAt(i));
        assertEquals(SettingTagTextView.Companion.getNOMAL_STATUS(), ((SettingTagTextView) tags.getChildAt(10)).getMStatus());
        assertEquals(page.getString(R.string.follow_category_out), HomeJobs.latestToast());
        assertTrue(next.isEnabled());
        // a followed tag becomes special on a double tap; the fourth special is refused
        for (int i = 0; i < 4; i++) doubleTap(tags.getChildAt(i));
        assertEquals(SettingTagTextView.Companion.getFOLLOW_STATUS(), ((SettingTagTextView) tags.getChildAt(3)).getMStatus());
        assertEquals(page.getString(R.string.particular_follow_category_out), HomeJobs.latestToast());
        // one tap takes any tag back to none; with none left, next is off again
        for (int i = 0; i < 10; i++) tap(tags.getChildAt(i));
        assertFalse(next.isEnabled());
    }

    @Test
    public void anotherGenderResetsTheLaterPages() throws Exception {
        startSetting();
        pickGender(R.id.mLlOne);
        // all the women's lists answered first (a late one would land on the men's pages)
        runUntil(() -> tags(SettingRegionFragment.class).getChildCount() == 5 && tags(SettingCategoryFragment.class).getChildCount() == 12);
        tap(tags(SettingRegionFragment.class).getChildAt(0));
        assertTrue(next(SettingRegionFragment.class).isEnabled());

        // Back from the region page returns to the gender page at index 0.
        page.findViewById(R.id.mTvBack).performClick();
        assertEquals(0, pager().getCurrentItem());
        pickGender(R.id.mLlTwo);
        // the men's lists replace the women's, nothing chosen
        runUntil(() -> tags(SettingRegionFragment.class).getChildCount() == 3 && tags(SettingCategoryFragment.class).getChildCount() == 4);
        assertEquals(1, pager().getCurrentItem());
        // The region chosen before the switch is gone: next is off and tag 0 is normal.
        assertFalse(next(SettingRegionFragment.class).isEnabled());
        assertEquals(SettingTagTextView.Companion.getNOMAL_STATUS(), ((SettingTagTextView) tags(SettingRegionFragment.class).getChildAt(0)).getMStatus());
        // the third tile, 童装, is offered its own brand
        page.findViewById(R.id.mTvBack).performClick();
        pickGender(R.id.mLlThree);
        // The third tile loads a brand list with exactly one entry, and that entry has the
        // expected name.
        runUntil(() -> tags(SettingBrandFragment.class).getChildCount() == 1 && "Kiro Kids".equals(((SettingTagTextView) tags(SettingBrandFragment.class).getChildAt(0)).getText().toString()));
    }

    @Test
    public void aFailedSaveStaysOnTheLastPage() throws Exception {
        walkToCategories();
        tap(tags(SettingCategoryFragment.class).getChildAt(0));
        // Stopping the server makes the save request fail.
        server.stop();
        next(SettingCategoryFragment.class).performClick();
        runUntil(() -> "网络异常，请稍后再试".equals(HomeJobs.latestToast()));

        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        // Index 4 is the category page, the last of the five.
        assertEquals(4, pager().getCurrentItem());
    }

    @Test
    public void aSpecialRegionTakenBackIsNotSaved() throws Exception {
        walkToCategories();
        // back to the regions, where 日系 (special) is taken back to none
        for (int i = 0; i < 3; i++) page.findViewById(R.id.mTvBack).performClick();
        assertEquals(1, pager().getCurrentItem());
        // Tag 1 was made special in walkToCategories, and one tap clears it, so no
        // specialRegionList is saved.
        tap(tags(SettingRegionFragment.class).getChildAt(1));
        next(SettingRegionFragment.class).performClick();
        next(SettingStyleFragment.class).performClick();
        next(SettingBrandFragment.class).performClick();
        tap(tags(SettingCategoryFragment.class).getChildAt(0));
        next(SettingCategoryFragment.class).performClick();
        runUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        JsonObject hobby = server.store().userByPhone(PHONE).getAsJsonObject("hobby");
        assertEquals("[\"欧美\"]", hobby.get("regionList").toString());
        // The key is absent from the hobby, not present as an empty array.
        assertFalse(hobby.has("specialRegionList"));
    }

    /** From the page LoginActivity opens for a user with no preferences, through gender, region, style and brand. */
    private void walkToCategories() throws Exception {
        // Pager indices along the way: gender 0, region 1, style 2, brand 3, category 4.
        startSetting();
        pickGender(R.id.mLlOne);
        // Tags arrive from the server, so each page waits for its list before tapping; the women's
        // regions number 5.
        runUntil(() -> tags(SettingRegionFragment.class).getChildCount() == 5);
        tap(tags(SettingRegionFragment.class).getChildAt(0));
        doubleTap(tags(SettingRegionFragment.class).getChildAt(1));
        next(SettingRegionFragment.class).performClick();

        runUntil(() -> tags(SettingStyleFragment.class).getChildCount() == 5);
        tap(tags(SettingStyleFragment.class).getChildAt(0));
        next(SettingStyleFragment.class).performClick();

        runUntil(() -> tags(SettingBrandFragment.class).getChildCount() > 0);
        tap(tags(SettingBrandFragment.class).getChildAt(0));
        // The follow box must be checked once a brand is chosen; setPreferencesAfterFirstLogin
        // relies on it for the brand follow.
        assertTrue(((CheckBox) view(SettingBrandFragment.class, R.id.mCbFollow)).isChecked());
        next(SettingBrandFragment.class).performClick();

        // The women's choice offers 12 categories, and the guide is now on the last page.
        runUntil(() -> tags(SettingCategoryFragment.class).getChildCount() == 12);
        assertEquals(4, pager().getCurrentItem());
    }

    private void startSetting() throws Exception {
        // PHONE's server data routes the login to UserLikeActivity, whose next button opens the
        // guide.
        Intent toLike = LoginActivityTest.logIn(server, PHONE, true);
        assertEquals(UserLikeActivity.class.getName(), toLike.getComponent().getClassName());
        UserLikeActivity like = Robolectric.buildActivity(UserLikeActivity.class, toLike).setup().get();
        like.findViewById(R.id.mTvNext).performClick();
        Intent setting = shadowOf(like).getNextStartedActivity();
        assertEquals(UserLikeSettingActivity.class.getName(), setting.getComponent().getClassName());
        page = Robolectric.buildActivity(UserLikeSettingActivity.class, setting).setup().get();
        // Waits until the gender tiles are visible so the first click does not hit a hidden tile.
        runUntil(() -> view(SettingGenderFragment.class, R.id.mLlOne).getVisibility() == View.VISIBLE);
    }

    private void pickGender(int tile) {
        // The gender page's next button must be enabled once a tile is chosen, and it moves the
        // pager to index 1.
        View next = next(SettingGenderFragment.class);
        view(SettingGenderFragment.class, tile).performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(1, pager().getCurrentItem());
    }

    private JsonArray brandFollows() {
        // Same filter as the blogger test's followed(), but for kind "brands" and matched by the
        // user's server id.
        String id = server.store().userByPhone(PHONE).get("id").getAsString();
        JsonArray ids = new JsonArray();
        for (JsonElement e : server.store().list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(id) && f.get("kind").getAsString().equals("brands")) ids.add(f.get("id"));
        }
        return ids;
    }

    private ViewPager pager() {
        return page.findViewById(R.id.mVpSetting);
    }

    private View view(Class<? extends Fragment> kind, int id) {
        // Returns the view with this id from the first fragment of the given class. requireView
        // throws if that fragment has no view yet, and a missing fragment fails the test.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f.requireView().findViewById(id);
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private ViewGroup tags(Class<? extends Fragment> kind) {
        return (ViewGroup) view(kind, R.id.mHstlTag);
    }

    private View next(Class<? extends Fragment> kind) {
        return view(kind, R.id.mTvNext);
    }

    /** A single tap: confirmed once the double-tap timeout has passed. */
    private static void tap(View tag) {
        // The up comes 50 ms after the down; idling 400 ms lets the double-tap wait run out so the
        // touch counts as a single tap.
        long t = SystemClock.uptimeMillis();
        touch(tag, t, t, MotionEvent.ACTION_DOWN);
        touch(tag, t, t + 50, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static void doubleTap(View tag) {
        long t = SystemClock.uptimeMillis();
        touch(tag, t, t, MotionEvent.ACTION_DOWN);
        touch(tag, t, t + 50, MotionEvent.ACTION_UP);
        // The second press starts 150 ms after the first so the pair counts as a double tap; the
        // 400 ms idle then settles it.
        touch(tag, t + 150, t + 150, MotionEvent.ACTION_DOWN);
        touch(tag, t + 150, t + 200, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static void touch(View v, long down, long at, int action) {
        // Touches at (5, 5) inside the view with no meta state; down is the start time shared by
        // both events of one press.
        MotionEvent e = MotionEvent.obtain(down, at, action, 5f, 5f, 0);
        v.dispatchTouchEvent(e);
        // Returns the event obtained above to the pool once it has been dispatched.
        e.recycle();
    }
}
