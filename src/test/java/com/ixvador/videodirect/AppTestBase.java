/*
 * Gives each Robolectric test a freshly started local server whose address is published in the
 * stub.server system property, plus helpers to count its requests, log in and drag pull-to-refresh
 * lists. Tests usually call login first and act on the returned main screen; a test that replaces
 * server mid-test must also update the property.
 */
package com.ixvador.videodirect;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.ixvador.videodirect.ui.LoginActivity;
import com.ixvador.videodirect.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Screen;
import stubserver.StubServer;

/**
 * Starts the stand-in server for each test and points the app's hosts at it, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("stub.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("stub.server");
    }

    /** How many requests for `path` (any method) the server `from` has answered so far. */
    protected static int requests(StubServer from, String path) {
        int n = 0;
        for (String line : from.log.toArray(new String[0])) {
            // The leading space keeps a path from matching the tail of a longer one: a log line
            // ending "GET /x/app/list" does not count for "/app/list".
            n += line.endsWith(" " + path) ? 1 : 0;
        }
        return n;
    }

    /** Types the account and password into the login screen and taps the button. */
    protected static void typeLogin(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    /** Logs in as the seeded student zhangsan from the launcher screen and returns the main screen. */
    protected MainActivity login() {
        LoginActivity login = Screen.launch(LoginActivity.class, null);
        typeLogin(login, "zhangsan", "123456");
        // Sign-in runs asynchronously, so the started screen is taken only once the login screen
        // is finishing.
        Screen.waitFor(login::isFinishing);
        return Screen.next(login);
    }

    /** Drags a pull-to-refresh view as a finger does: up from its end (next page) or down at its top (refresh). */
    protected static void pull(PullToRefreshBase<?> view, boolean up) {
        // ListView is checked first because it is itself an AbsListView; it is scrolled 50 px at a
        // time, at most 200 steps (10000 px), until it cannot move further in the drag direction.
        if (view.getRefreshableView() instanceof ListView) {
            ListView list = (ListView) view.getRefreshableView();
            for (int i = 0; i < 200 && list.canScrollVertically(up ? 1 : -1); i++) {
                list.scrollListBy(up ? 50 : -50);
                Screen.settle(0);
            }
        } else if (view.getRefreshableView() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getRefreshableView();
            // Other AbsListViews, such as a grid, jump straight to their last or first item
            // instead.
            list.setSelection(up ? list.getCount() - 1 : 0);
            Screen.settle(50);
        }
        // With up, the finger goes from y=400 through 250 to 100, past the end to load the next
        // page; otherwise from 100 to 400 at the top to refresh, with events 10 ms apart.
        float from = up ? 400 : 100;
        float to = up ? 100 : 400;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, to, 0));
    }
}
