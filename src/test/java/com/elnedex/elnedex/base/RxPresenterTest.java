/*
 * Tests RxPresenter's view and request handling. attachView sets the view that getMView returns.
 * Requests added through addSubscribe and addSubscribeOf are both held until detachView, which
 * disposes them all and clears the view. The presenter can then take a new view and new requests.
 */
package com.elnedex.elnedex.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The presenter base: the view it reports to and the requests it ends when the view goes. */
@RunWith(RobolectricTestRunner.class)
public class RxPresenterTest {

    static class View implements BaseContract.BaseView {
        @Override public void complete() {}
        @Override public void showLoading() {}
        @Override public void hideLoading() {}
        @Override public void showError(String msg) {}
        @Override public void showInvalidAccount(int type) {}
        @Override public void showToast(String text, Boolean isLoading, Boolean isClick) {}
    }

    /**
     * JUnit makes a new test instance for each test method, so every test starts with a fresh
     * presenter.
     */
    private final RxPresenter<View> presenter = new RxPresenter<>();

    @Test
    public void detachViewEndsEveryRequestInBothFormsAndDropsTheView() {
        View view = new View();
        presenter.attachView(view);
        assertSame(view, presenter.getMView());
        Disposable first = Disposables.empty();
        Disposable second = Disposables.empty();
        presenter.addSubscribe(first);
        presenter.addSubscribeOf(second); // the `disposable.addSubscribe()` form
        assertFalse(first.isDisposed());
        assertFalse(second.isDisposed());

        presenter.detachView();

        // Both forms were disposed by a single detachView.
        assertTrue(first.isDisposed());
        assertTrue(second.isDisposed());
        assertNull(presenter.getMView());
    }

    @Test
    public void requestsOfTheNextViewLiveUntilItIsDetached() {
        presenter.attachView(new View());
        presenter.addSubscribe(Disposables.empty());
        presenter.detachView();

        // After a detach the presenter takes new requests without disposing them at once. Only the
        // next detach ends them.
        presenter.attachView(new View());
        Disposable next = Disposables.empty();
        presenter.addSubscribe(next);
        assertFalse(next.isDisposed());

        presenter.detachView();
        assertTrue(next.isDisposed());
    }
}
