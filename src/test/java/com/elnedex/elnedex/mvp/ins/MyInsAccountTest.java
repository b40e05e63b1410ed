/*
 * Robolectric tests for binding an INS account, asking for a missing blogger to be included, and
 * the "my INS" account screen, all against a StubServer. The tests seed and check the server's
 * store directly. setUp points the app at a fresh server and logs in the SearchJobs user. me()
 * reads that user's record, so a test can set bindBloggerId before a screen starts or check it
 * afterwards. dialogShown waits until Robolectric's latest dialog is showing, and the tests go on
 * by clicking views inside it.
 */
package com.elnedex.elnedex.mvp.ins;

import static com.elnedex.elnedex.mvp.ins.FeedJobs.adapter;
import static com.elnedex.elnedex.mvp.search.SearchJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean;
import com.elnedex.elnedex.mvp.ins.view.activity.BindBloggerHelperActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.BindInsBloggerActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.IncludeInsBloggerActivity;
import com.elnedex.elnedex.mvp.ins.view.activity.MyInsActivity;
import com.elnedex.elnedex.mvp.search.SearchJobs;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bind my INS account or ask for a missing blogger; my INS account. */
@RunWith(RobolectricTestRunner.class)
public class MyInsAccountTest {
    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().pointAppHere();
        SearchJobs.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The record of the user SearchJobs.login signed in, found by its fixed phone.
     */
    private JsonObject me() {
        return server.store().userByPhone(com.elnedex.elnedex.mvp.search.SearchJobs.PHONE);
    }

    /**
     * Requires the dialog to be showing, so a dismissed earlier dialog that is still the latest
     * does not satisfy the wait.
     */
    private static Dialog dialogShown() throws InterruptedException {
        until("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bindInsAccount() throws Exception {
        // offered from the follow tab
        Intent open = new Intent(App.instance, BindInsBloggerActivity.class).putExtra("fromType", 1);
        // fromType 1 is the form offered from the follow tab; in it the skip view is expected to
        // be visible.
        BindInsBloggerActivity screen = Robolectric.buildActivity(BindInsBloggerActivity.class, open).setup().get();
        EditText name = screen.findViewById(R.id.mEtInsName);
        View bind = screen.findViewById(R.id.mTvBind);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mTvJump).getVisibility());
        assertFalse(bind.isEnabled());
        name.setText("   ");
        // Spaces alone leave the bind button disabled, just as empty text does.
        assertFalse(bind.isEnabled());

        // an account the index does not know: INS0005, the dialog leads to the bind help
        name.setText("nobody.here");
        bind.performClick();
        Dialog notFound = dialogShown();
        notFound.findViewById(R.id.mTvGoRead).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindBloggerHelperActivity.class.getName(), help.getComponent().getClassName());
        // The help screen gets isInclude false in its bind form, and its title is the bind help
        // title.
        assertFalse(help.getBooleanExtra("isInclude", true));
        BindBloggerHelperActivity helper = Robolectric.buildActivity(BindBloggerHelperActivity.class, help).setup().get();
        assertEquals(helper.getString(R.string.bind_helper_title), ((TextView) helper.findViewById(R.id.mTvTitle)).getText().toString());
        assertFalse(me().has("bindBloggerId"));

        name.setText("retro.seoul");
        bind.performClick();
        // nextScreen polls, because the bind answer arrives asynchronously before MyInsActivity is
        // started.
        Intent mine = FeedJobs.nextScreen(screen);
        assertEquals(MyInsActivity.class.getName(), mine.getComponent().getClassName());
        assertTrue(mine.getBooleanExtra("isShowFinish", false));
        // Binding retro.seoul writes b4 into the user's record, and the bind screen then finishes.
        assertEquals("b4", me().get("bindBloggerId").getAsString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void askForMissingBlogger() throws Exception {
        IncludeInsBloggerActivity screen = Robolectric.buildActivity(IncludeInsBloggerActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.mEtInsName);
        View include = screen.findViewById(R.id.mTvBind);

        name.setText("new.blogger");
        include.performClick();
        dialogShown();
        // The asked-for name is stored in the server's bloggerIncludes list.
        assertEquals("new.blogger", server.store().list("bloggerIncludes").get(0).getAsJsonObject().get("nickName").getAsString());
        // Dismissing the dialog makes the next dialogShown wait for a newly shown dialog instead
        // of returning this one.
        ShadowDialog.getLatestDialog().dismiss();

        // not an INS account name: INS0005, the dialog leads to the include help
        name.setText("no such account!");
        include.performClick();
        Dialog notFound = dialogShown();
        notFound.findViewById(R.id.mTvGoRead).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindBloggerHelperActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getBooleanExtra("isInclude", false));
        // The rejected name adds nothing, so bloggerIncludes still holds only the first entry.
        assertEquals(1, server.store().list("bloggerIncludes").size());
    }

    /**
     * True when the store holds a follow entry of kind "bloggers" for this id.
     */
    private boolean follows(String bloggerId) {
        for (JsonElement e : server.store().list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("kind").getAsString().equals("bloggers") && f.get("id").getAsString().equals(bloggerId)) return true;
        }
        return false;
    }

    /** The nickname the list's header shows. */
    private static String nickName(RecyclerView list) {
        // Lays the list out first so the header row exists. It returns null while the header is
        // not there yet, which keeps a polling wait going.
        FeedJobs.layOut(list);
        TextView name = list.findViewById(R.id.mTvNickName);
        return name == null ? null : name.getText().toString();
    }

    @Test
    public void myInsAccount() throws Exception {
        // b4 is retro.seoul's blogger id, so the header should show that nickname.
        me().add("bindBloggerId", new JsonPrimitive("b4"));
        MyInsActivity screen = Robolectric.buildActivity(MyInsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        until("the account and whom it follows", () -> adapter(list).getData().size() == 2 && "retro.seoul".equals(nickName(list)));
        InsBloggerBean lune = (InsBloggerBean) adapter(list).getData().get(0);
        assertEquals("lune.daily", lune.getNickName());
        assertEquals(Integer.valueOf(1), lune.getSubscribe());

        // follow mini.vela from the list
        FeedJobs.clickRow(list, adapter(list).getHeaderLayoutCount() + 1);
        // After clickRow the holder is laid out, so the follow button inside that row can be
        // tapped directly.
        list.findViewHolderForAdapterPosition(adapter(list).getHeaderLayoutCount() + 1).itemView.findViewById(R.id.mTvFollow).performClick();
        until("the follow", () -> follows("b3"));

        // reload the account
        screen.findViewById(R.id.mTvIconMore).performClick();
        dialogShown().findViewById(R.id.mTvThree).performClick();
        // Waits for a showing dialog without mTvThree, which the menu dialog has, so it is a
        // different dialog that came after the reload.
        until("the reloaded dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mTvThree) == null);
        ShadowDialog.getLatestDialog().dismiss();

        // another account: the bind screen in its rebind form
        screen.findViewById(R.id.mTvIconMore).performClick();
        dialogShown().findViewById(R.id.mTvTwo).performClick();
        // The rebind intent carries fromType 2.
        Intent rebind = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, rebind.getIntExtra("fromType", 0));
        BindInsBloggerActivity again = Robolectric.buildActivity(BindInsBloggerActivity.class, rebind).setup().get();
        ((EditText) again.findViewById(R.id.mEtInsName)).setText("lune.daily");
        again.findViewById(R.id.mTvBind).performClick();
        FeedJobs.nextScreen(again);
        // Rebinding to lune.daily replaces the stored id with b1.
        assertEquals("b1", me().get("bindBloggerId").getAsString());

        // unbind
        screen.findViewById(R.id.mTvIconMore).performClick();
        dialogShown().findViewById(R.id.mTvOne).performClick();
        // The first menu entry opens a second dialog, and the unbind is done from there.
        dialogShown().findViewById(R.id.mTvUnbind).performClick();
        until("the unbind", () -> screen.isFinishing());
        assertFalse(me().has("bindBloggerId"));
    }

    @Test
    public void myInsAccountFollowingNobody() throws Exception {
        me().add("bindBloggerId", new JsonPrimitive("b1"));
        MyInsActivity screen = Robolectric.buildActivity(MyInsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRvList);
        // b1 follows no one, so the adapter shows its empty view with no data rows while the
        // header still shows the account.
        until("the empty view (INS0006)", () -> adapter(list).getEmptyView() != null && "lune.daily".equals(nickName(list)));
        assertEquals(0, adapter(list).getData().size());
    }
}
