/*
 * Covers signing in, restoring a saved user at start-up and the update download, using the app's
 * shared preferences and the local server. Login goes through `login()` or `typeLogin` on a
 * LoginActivity, and its results are read back through SPUtils and the application's user info.
 * The update check runs once the main screen opens: the test takes the SoftwareService intent that
 * was started, runs the service itself, then reads the installer intent and the downloaded file it
 * points at.
 */
package com.ixvador.videodirect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.service.SoftwareService;
import com.ixvador.videodirect.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Screen;

public class StartTest extends AppTestBase {

    @Test
    public void loginStoresTheUserAndOpensTheMainScreen() {
        MainActivity main = login();
        HuatecApplication app = HuatecApplication.getInstance();
        // A successful login stores the user id and department name in preferences and fills the
        // application's user info.
        assertEquals("u1001", SPUtils.get(app, "user_id", ""));
        assertEquals("计算机学院", SPUtils.get(app, "dep_name", ""));
        assertEquals("张三", app.getUserInfo().getTrue_name());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mv_my).getVisibility());
        // The visit record is posted asynchronously after the main screen opens, so both the
        // request and the saved row naming MainActivity and u1001 are awaited.
        Screen.waitFor(() -> server.log.contains("POST /system/pvVisitRecord/save")
                && server.db.getAsJsonArray("visits").toString().contains("\"visitUrl\":\"MainActivity\",\"createUser\":\"u1001\""));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = Screen.launch(LoginActivity.class, null);
        typeLogin(login, "zhangsan", "000000");
        Screen.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login keeps the screen open and stores no user id.
        assertFalse(login.isFinishing());
        assertEquals("", SPUtils.get(login, "user_id", ""));

        // Empty fields are refused before any request, so the toast is checked at once without
        // waiting.
        typeLogin(login, "", "");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedUserIsRestoredAndSkipsTheLogin() {
        HuatecApplication app = HuatecApplication.getInstance();
        SPUtils.put(app, "user_id", "u1002");
        SPUtils.put(app, "true_name", "李四");
        // `onCreate` is called again so the application reloads its user from the preferences put
        // just above.
        app.onCreate();
        assertEquals("李四", app.getUserInfo().getTrue_name());

        LoginActivity login = Screen.launch(LoginActivity.class, null);
        // With a stored user, LoginActivity finishes at once and opens MainActivity instead.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        MainActivity main = login();
        // `peek` leaves the intent in the queue; the following `get` is what takes it.
        Screen.waitFor(() -> shadowOf(main.getApplication()).peekNextStartedService() != null);
        Intent start = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(SoftwareService.class.getName(), start.getComponent().getClassName());
        assertEquals("优学 1.3.4", start.getStringExtra("name"));

        // The service downloads the new version and then starts an activity that offers the file
        // for install.
        Robolectric.buildService(SoftwareService.class, start).create().startCommand(0, 1);
        Screen.waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the intent's data path must hold exactly the body served for the update.
        assertEquals("update 1.3.4", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }
}
