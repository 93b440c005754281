package com.ixvador.videodirect;

import android.widget.EditText;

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
        Screen.waitFor(login::isFinishing);
        return Screen.next(login);
    }
}
