/*
 * Covers the settings screen and the screens it opens: cache size and clearing, the isNet switch
 * kept in SPUtils, logout, password change, phone change with SMS codes, and feedback. The helpers
 * read and drive views by id. click follows every click with Screen.settle(0), and dialogButton
 * taps a row and then a button of the latest dialog. Most tests run as the user from login(). They
 * then check the screen together with server.db, server.smsCodes or SPUtils.
 */
package com.ixvador.videodirect.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.SwitchCompat;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.LoginActivity;
import com.ixvador.videodirect.ui.MainActivity;
import com.ixvador.videodirect.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import stubserver.Screen;

public class SetTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Setting text fires the field's text watchers, which is why the validation test sees
     * tv_error_info change without any click.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Settles after each click so the screen has reacted before the next assertion.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screen.settle(0);
    }

    /** Taps a row that opens the two-button dialog, then the dialog's button `button`. */
    private static void dialogButton(SetActivity set, int row, int button) {
        click(set, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        Screen.settle(0);
        // Every dialog button used here must close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsShowVersionPhoneAndCacheClearTheCacheAndStoreTheSwitch() throws Exception {
        HuatecApplication app = HuatecApplication.getInstance();
        // the image cache lies at a host path that other runs write to at the same time: give this test its own
        File cacheDir = new File(app.getFilesDir(), "cache");
        cacheDir.mkdirs();
        // The previous value is kept here and put back at the end of the test.
        File hostCache = ReflectionHelpers.getStaticField(HuatecApplication.class, "cacheDir");
        ReflectionHelpers.setStaticField(HuatecApplication.class, "cacheDir", cacheDir);
        File cached = new File(cacheDir, "picture");
        // 1536 bytes is shown as 1.50KB (1536 / 1024 = 1.5).
        Files.write(cached.toPath(), new byte[1536]);
        // Shown masked: 13800001001 keeps its first 3 and last 4 digits, with *** between, as
        // 138***1001.
        SPUtils.put(app, "mobile", "13800001001");
        SetActivity set = Screen.launch(SetActivity.class, null);
        assertEquals("设置", text(set, R.id.tv_public_title));
        assertEquals("版本 1.3.3", text(set, R.id.tv_version));
        assertEquals("138***1001", text(set, R.id.tv_phone));
        assertEquals("1.50KB", text(set, R.id.tv_cache));
        // On the cache row's dialog btn_sure leaves the file in place.
        dialogButton(set, R.id.tv_cache, R.id.btn_sure);
        assertTrue(cached.exists());
        // btn_cancel on the layout_clear dialog is the one that deletes the cache, after which the
        // size reads 0B.
        dialogButton(set, R.id.layout_clear, R.id.btn_cancel);
        assertFalse(cached.exists());
        assertEquals("0B", text(set, R.id.tv_cache));

        // Toggling the switch stores isNet as true.
        click(set, R.id.switch_compat);
        assertEquals(true, SPUtils.get(app, "isNet", false));

        // With an empty mobile the phone row is hidden, and a fresh SetActivity restores the
        // switch from the stored value.
        SPUtils.put(app, "mobile", "");
        set = Screen.launch(SetActivity.class, null);
        assertTrue(((SwitchCompat) set.findViewById(R.id.switch_compat)).isChecked());
        assertEquals(View.GONE, set.findViewById(R.id.layout_phone).getVisibility());
        ReflectionHelpers.setStaticField(HuatecApplication.class, "cacheDir", hostCache);
    }

    @Test
    public void logoutFromTheMyTabsSettingsClearsTheUserAndLandsOnTheLoginScreen() {
        MainActivity main = login();
        click(main, R.id.mv_my);
        click(main, R.id.rl_my_set_up);
        SetActivity set = Screen.next(main);
        // btn_sure on the logout dialog keeps the user: the screen stays open and the JPush alias
        // is still u1001.
        dialogButton(set, R.id.tv_out, R.id.btn_sure);
        assertFalse(set.isFinishing());
        assertEquals("u1001", ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));

        // btn_cancel logs out. The app sends GET /logout, finishes MainActivity and SetActivity,
        // clears the alias, user_id and user info, and starts LoginActivity.
        dialogButton(set, R.id.tv_out, R.id.btn_cancel);
        Screen.waitFor(() -> server.log.contains("GET /logout"));
        assertTrue(main.isFinishing() && set.isFinishing());
        assertEquals("", ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
        assertEquals("", SPUtils.get(set, "user_id", ""));
        assertEquals(null, HuatecApplication.getInstance().getUserInfo());
        LoginActivity login = Screen.next(set);
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordChangeShowsTheServersRefusalThenSucceedsAndTheNewPasswordLogsIn() {
        login();
        SetActivity set = Screen.launch(SetActivity.class, null);
        click(set, R.id.tv_pw);
        ChangePassWord pw = Screen.next(set);
        // Old password 111111 is refused by the server, whose message shows in tv_error_info;
        // 123456 is then accepted.
        type(pw, R.id.et_old_pw, "111111");
        type(pw, R.id.et_new_pw, "abcdef");
        type(pw, R.id.et_new_re_pw, "abcdef");
        click(pw, R.id.bt_finish);
        Screen.waitFor(() -> text(pw, R.id.tv_error_info).equals("原密码错误"));

        type(pw, R.id.et_old_pw, "123456");
        click(pw, R.id.bt_finish);
        Screen.waitFor(pw::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // Drops the stored user so LoginActivity can be launched fresh. Logging in with abcdef
        // then proves the server kept the new password.
        HuatecApplication.getInstance().delUserInfo();
        LoginActivity login = Screen.launch(LoginActivity.class, null);
        typeLogin(login, "zhangsan", "abcdef");
        Screen.waitFor(login::isFinishing);
    }

    @Test
    public void passwordFieldsNeedSixCharactersAndTheSameNewPasswordTwice() {
        ChangePassWord pw = Screen.launch(ChangePassWord.class, null);
        // Each field shorter than 6 characters sets its own message as soon as it is typed.
        type(pw, R.id.et_old_pw, "12345");
        assertEquals("旧密码不能少于6位", text(pw, R.id.tv_error_info));
        type(pw, R.id.et_new_pw, "abc");
        assertEquals("新密码不能少于6位", text(pw, R.id.tv_error_info));
        type(pw, R.id.et_new_re_pw, "abc");
        assertEquals("再次输入密码不能少于6位", text(pw, R.id.tv_error_info));
        type(pw, R.id.et_old_pw, "123456");
        click(pw, R.id.bt_finish);
        type(pw, R.id.et_new_pw, "abcdef");
        // New passwords of the right length that differ set their own message. The click after
        // them sends nothing, as the zero count of replace_pwd requests shows.
        type(pw, R.id.et_new_re_pw, "abcdeg");
        assertEquals("两次密码不一致，请重新输入!", text(pw, R.id.tv_error_info));
        click(pw, R.id.bt_finish);
        Screen.settle(300);
        assertEquals(0, requests(server, "/v1/sso/replace_pwd"));

        EditText old = pw.findViewById(R.id.et_old_pw);
        // iv_close_one toggles the old password field between plain and masked text.
        click(pw, R.id.iv_close_one);
        assertFalse(old.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(pw, R.id.iv_close_one);
        assertTrue(old.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void phoneChangeChecksBothCodesStoresTheNewPhoneAndClosesBothScreens() {
        login();
        SetActivity set = Screen.launch(SetActivity.class, null);
        click(set, R.id.layout_phone);
        ChangePhone phone = Screen.next(set);
        // The current number appears masked in et_phone.
        assertEquals("138***1001", text(phone, R.id.et_phone));
        click(phone, R.id.bt_code);
        // server.smsCodes records the code sent to each number, which the test types back in.
        Screen.waitFor(() -> server.smsCodes.containsKey("13800001001"));
        type(phone, R.id.et_code, server.smsCodes.get("13800001001"));
        click(phone, R.id.bt_next);
        Screen.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);

        ChangePhoneFinish finish = Screen.next(phone);
        type(finish, R.id.et_phone, "13900002222");
        click(finish, R.id.bt_code);
        Screen.waitFor(() -> server.smsCodes.containsKey("13900002222"));
        type(finish, R.id.et_code, server.smsCodes.get("13900002222"));
        click(finish, R.id.bt_next);
        // Confirming the new number finishes both phone screens and stores the number in SPUtils
        // and in the user's record in server.db.
        Screen.waitFor(() -> finish.isFinishing() && phone.isFinishing());
        assertEquals("13900002222", SPUtils.get(set, "mobile", ""));
        assertEquals("13900002222", server.first("users", "logid", "zhangsan").get("mobile").getAsString());
        assertEquals("139***2222", text(Screen.launch(SetActivity.class, null), R.id.tv_phone));
    }

    @Test
    public void phoneScreensRefuseBadNumbersAndCodesAndKeepOneCountdown() {
        login();
        // user_id nobody has no user on the server, so sending a code fails with a message in
        // tv_error and the button keeps its label.
        SPUtils.put(HuatecApplication.getInstance(), "user_id", "nobody");
        SetActivity set = Screen.launch(SetActivity.class, null);
        click(set, R.id.layout_phone);
        ChangePhone phone = Screen.next(set);
        click(phone, R.id.bt_code);
        Screen.waitFor(() -> text(phone, R.id.tv_error).equals("用户不存在"));
        assertEquals("获取验证码", text(phone, R.id.bt_code));
        // A 2-digit code fails the format check as it is typed; 000000 passes it but the server
        // refuses it.
        type(phone, R.id.et_code, "12");
        assertEquals("请输出正确格式的验证码", text(phone, R.id.tv_error));
        type(phone, R.id.et_code, "000000");
        click(phone, R.id.bt_next);
        Screen.waitFor(() -> text(phone, R.id.tv_error).equals("验证码错误"));

        SPUtils.put(HuatecApplication.getInstance(), "user_id", "u1001");
        // Baseline of SMS requests before the second screen sends any.
        int sent = requests(server, "/v1/sso/sso_send_sms");
        ChangePhoneFinish finish = Screen.launch(ChangePhoneFinish.class, null);
        type(finish, R.id.et_phone, "139");
        assertEquals("请输出正确格式的手机号", text(finish, R.id.tv_error));
        type(finish, R.id.et_phone, "13900002222");
        click(finish, R.id.bt_code);
        Screen.waitFor(() -> text(finish, R.id.bt_code).startsWith("重新发送"));
        type(finish, R.id.et_code, "000000");
        // This click comes while the countdown runs and must send nothing, so the total rises by
        // exactly one.
        click(finish, R.id.bt_code);
        click(finish, R.id.bt_next);
        Screen.waitFor(() -> text(finish, R.id.tv_error).equals("验证码错误"));
        assertEquals(sent + 1, requests(server, "/v1/sso/sso_send_sms"));
    }

    @Test
    public void feedbackIsRefusedWhenEmptyThenSentAndTheFormCloses() {
        login();
        SetActivity set = Screen.launch(SetActivity.class, null);
        click(set, R.id.tv_advice);
        View form = set.findViewById(R.id.content_fragment);
        // Sending empty text only shows a toast.
        form.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_advice)).setText("视频能否倍速播放");
        form.findViewById(R.id.tv_send).performClick();
        // Success pops the feedback fragment off the back stack and stores one report holding the
        // user id and the text.
        Screen.waitFor(() -> set.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[{\"user_id\":\"u1001\",\"content\":\"视频能否倍速播放\"}]", server.db.get("reports").toString());
    }
}
