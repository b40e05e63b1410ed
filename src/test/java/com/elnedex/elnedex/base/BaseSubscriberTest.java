/*
 * Tests the handling that BaseSubscriber applies to every request, using a view that records each
 * call. The session codes UP1, L09 and L19 call showInvalidAccount(1) and skip onSuccess, for both
 * single and list responses. Other codes, and subscribers without a view, pass the whole response
 * to onSuccess. onError shows a message chosen by exception type unless the subscriber was given
 * its own. A last test runs showInvalidAccount on a real activity.
 */
package com.elnedex.elnedex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.login.view.activity.LoginEnterActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The answers every request goes through: expired sessions, other codes, failures, loading. */
@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {

    /**
     * Records calls: invalid holds the account types and errors the messages. loading goes up on
     * show and down on hide, so 0 means they are balanced.
     */
    static class View implements BaseContract.BaseView {
        final List<Integer> invalid = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        int loading;

        @Override public void complete() {}
        @Override public void showLoading() { loading++; }
        @Override public void hideLoading() { loading--; }
        @Override public void showError(String msg) { errors.add(msg); }
        @Override public void showInvalidAccount(int type) { invalid.add(type); }
        @Override public void showToast(String text, Boolean isLoading, Boolean isClick) {}
    }

    /**
     * successes records what reaches onSuccess. The boolean constructor turns loading on or off,
     * and the String constructor gives a message to show on error.
     */
    static class Subscriber extends BaseSubscriber<Object> {
        final List<Object> successes = new ArrayList<>();

        Subscriber(View view, boolean isUseLoading) { super(view, isUseLoading); }

        Subscriber(View view, String msg) { super(view, msg); }

        @Override public void onSuccess(Object data) { successes.add(data); }
    }

    /** An activity on the base classes, with no presenter of its own. */
    public static class HostActivity extends BaseInjectActivity<RxPresenter<BaseContract.BaseView>> {
        @Override public int getLayoutId() { return R.layout.layout_load_more; }
    }

    @Test
    public void sessionCodesAskForTheLoginScreenOnceAndStopThere() {
        // Each code gets a fresh view shared by both subscribers, so List.of(1, 1) means each
        // response asked for the login screen once, with type 1.
        for (String code : new String[] {"UP1", "L09", "L19"}) {
            View view = new View();
            Subscriber single = new Subscriber(view, false);
            single.onNext(new BaseResponse<>(code, null, null, false, null, null));
            Subscriber list = new Subscriber(view, false);
            list.onNext(new BaseListResponse<>(code, null, null, false, null));

            assertEquals(code, List.of(1, 1), view.invalid);
            assertTrue(code, single.successes.isEmpty());
            assertTrue(code, list.successes.isEmpty());
        }
    }

    @Test
    public void otherCodesAndViewlessRequestsReachOnSuccess() {
        View view = new View();
        Subscriber withView = new Subscriber(view, false);
        // "E01" is not a session code, so the failed response still reaches onSuccess whole, and
        // reading its code is left to onSuccess.
        BaseResponse<String> failed = new BaseResponse<>("E01", "bad", null, false, null, null);
        withView.onNext(failed);
        assertEquals(List.of(failed), withView.successes);

        // With a null view the session code can't be reported, so even "UP1" reaches onSuccess.
        Subscriber viewless = new Subscriber(null, false);
        BaseResponse<String> expired = new BaseResponse<>("UP1", null, null, false, null, null);
        viewless.onNext(expired);
        assertEquals(List.of(expired), viewless.successes);
        assertTrue(view.invalid.isEmpty());
    }

    @Test
    public void failuresAreToldByKindUnlessAMessageIsGiven() {
        View view = new View();
        new Subscriber(view, false).onError(new SocketTimeoutException());
        new Subscriber(view, false).onError(new ConnectException());
        new Subscriber(view, false).onError(new IllegalStateException());
        new Subscriber(view, "保存失败").onError(new SocketTimeoutException());
        // Timeout, connection and other errors each get their own text. The given message replaces
        // the timeout text.
        assertEquals(List.of("服务器响应超时", "网络异常，请稍后再试", "系统异常", "保存失败"), view.errors);
    }

    @Test
    public void loadingShowsFromTheStartUntilTheAnswer() {
        View view = new View();
        Subscriber subscriber = new Subscriber(view, true);
        // Loading shows as soon as the subscriber is built, before any answer.
        assertEquals(1, view.loading);
        // One answer hides it once, bringing the count back to 0.
        subscriber.onNext(new BaseResponse<>("", null, null, true, null, null));
        assertEquals(0, view.loading);
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreenOnlyWhenNoneIsOpen() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        // No login screen is open yet, so this starts LoginEnterActivity.
        activity.showInvalidAccount(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());

        // The activity is only built, not set up. Adding it to App's activity list is what makes
        // the next call start nothing.
        App.instance.addActivity(Robolectric.buildActivity(LoginEnterActivity.class).get());
        activity.showInvalidAccount(1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
