/*
 * Exercises RequestUseAccountActivity, opened with a phone extra. A new StubServer is started
 * before each test and stopped after it, so every test begins with fresh server data. Name, phone
 * and the agreement option gate the submit button. Submitting stores a request in the server's
 * accountRequests list, then starts HomeActivity and sets isLogin. The other tests follow the
 * agreement link, toggle the enabling rules, and stop the server before submitting to reach the
 * failure path.
 */
package com.elnedex.elnedex.mvp.login.view.activity;

import static com.elnedex.elnedex.mvp.login.Session.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.HomeJobs;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;
import com.elnedex.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Request a trial account: the form, its agreement, add-known-fashion-team, then home. */
@RunWith(RobolectricTestRunner.class)
public class RequestUseAccountActivityTest {
    /**
     * Passed in the intent and saved as the request's phone; the phone typed into the form is
     * saved separately as the contact phone.
     */
    private static final String PHONE = "13900001210";
    private StubServer server;
    private RequestUseAccountActivity page;

    @Before
    public void open() throws Exception {
        // A server per test keeps the first entry of accountRequests tied to this test's
        // submission.
        server = StubServer.start().pointAppHere();
        page = Robolectric.buildActivity(RequestUseAccountActivity.class,
                new Intent(App.instance, RequestUseAccountActivity.class).putExtra("phone", PHONE)).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void requestAnAccount() throws Exception {
        ((EditText) page.findViewById(R.id.mEtName)).setText("李四");
        ((EditText) page.findViewById(R.id.mEtCompany)).setText("四季工作室");
        ((EditText) page.findViewById(R.id.mEtPhone)).setText("13900001211");
        // A click on the options view toggles agreement; without it submit stays off.
        page.findViewById(R.id.mViewOptions).performClick();
        page.findViewById(R.id.mTvEnter).performClick();
        // peek leaves the intent in place so the assertion below can take it with
        // getNextStartedActivity.
        runUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Index 0 is this submission, since the server is new for each test.
        JsonObject request = server.store().list("accountRequests").get(0).getAsJsonObject();
        // The intent phone is saved as phone, the name field as contactName, the form phone as
        // contactPhone and the company as teamName.
        assertEquals(PHONE, request.get("phone").getAsString());
        assertEquals("李四", request.get("contactName").getAsString());
        assertEquals("13900001211", request.get("contactPhone").getAsString());
        assertEquals("四季工作室", request.get("teamName").getAsString());
        assertTrue(App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", false));
    }

    @Test
    public void readTheAgreementTheOptionAgreesTo() {
        page.findViewById(R.id.mTvOptionTips).performClick();
        Intent agreement = shadowOf(page).getNextStartedActivity();
        assertEquals(AgreementInfoActivity.class.getName(), agreement.getComponent().getClassName());
        AgreementInfoActivity text = Robolectric.buildActivity(AgreementInfoActivity.class, agreement).setup().get();
        // Only the opening of the agreement text is checked, so edits further down do not break
        // the test.
        assertTrue(((TextView) text.findViewById(R.id.tvAgreement)).getText().toString().startsWith("用户协议\n\n欢迎使用本应用"));
        // The title must match the user_agreement string resource.
        assertEquals(text.getString(R.string.user_agreement), ((TextView) text.findViewById(R.id.mTvTitle)).getText().toString());
    }

    @Test
    public void submitNeedsNamePhoneAndTheAgreement() {
        // Name plus agreement is not enough; adding a phone enables submit, and a second options
        // tap withdraws agreement and disables it again. The company field is never filled here,
        // so it is not required.
        TextView enter = page.findViewById(R.id.mTvEnter);
        ((EditText) page.findViewById(R.id.mEtName)).setText("李四");
        page.findViewById(R.id.mViewOptions).performClick();
        assertFalse(enter.isEnabled());
        ((EditText) page.findViewById(R.id.mEtPhone)).setText("13900001211");
        assertTrue(enter.isEnabled());
        page.findViewById(R.id.mViewOptions).performClick();
        assertFalse(enter.isEnabled());
    }

    @Test
    public void aFailedRequestStaysOnTheForm() throws Exception {
        ((EditText) page.findViewById(R.id.mEtName)).setText("李四");
        ((EditText) page.findViewById(R.id.mEtPhone)).setText("13900001211");
        page.findViewById(R.id.mViewOptions).performClick();
        // With the server stopped, the request fails at the network level.
        server.stop();
        page.findViewById(R.id.mTvEnter).performClick();
        // The toast is read through HomeJobs.latestToast, and the wait ends when the network error
        // message appears.
        runUntil(() -> "网络异常，请稍后再试".equals(HomeJobs.latestToast()));
        // No screen started and isLogin unset: the user stays on the form.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", false));
    }
}
