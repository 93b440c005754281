/*
 * Stand-in backend, the settings paths: the SSO password change, the SMS code send and check, the bound
 * phone change (sign-in, SSO and SMS are plain stand-ins: a "sent" code is kept in smsCodes per phone,
 * nothing is sent) and the feedback report, stored in db "reports".
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Random;

class SetApi {

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.route("/v1/sso/replace_pwd", c -> {
            JsonObject user = s.first("users", "logid", c.param("login_id"));
            if (user == null) {
                return StubServer.reply(201, "用户不存在", null);
            }
            if (!user.get("password").getAsString().equals(c.param("old_pwd"))) {
                return StubServer.reply(201, "原密码错误", null);
            }
            user.addProperty("password", c.param("new_pwd"));
            return StubServer.ok(null);
        });
        s.route("/v1/sso/sso_send_sms", c -> {
            if (s.first("users", "user_id", c.param("uid")) == null) {
                return StubServer.reply(1, "用户不存在", null);
            }
            if (!c.param("phone").matches("\\d{11}")) {
                return StubServer.reply(1, "手机号格式不正确", null);
            }
            s.smsCodes.put(c.param("phone"), String.format("%06d", RANDOM.nextInt(1000000)));
            return StubServer.reply(0, "发送成功", null);
        });
        s.route("/v1/sso/vali_smscode", c -> {
            if (!s.smsCodes.remove(c.param("mobile_phone"), c.param("sms_code"))) {
                return StubServer.reply(201, "验证码错误", null);
            }
            return StubServer.ok(null);
        });
        s.route("/v1/sso/chg_mobile_phone", c -> {
            JsonObject user = s.first("users", "logid", c.param("login_id"));
            if (user == null) {
                return StubServer.reply(201, "用户不存在", null);
            }
            if (!s.smsCodes.remove(c.param("mobile_phone"), c.param("sms_code"))) {
                return StubServer.reply(201, "验证码错误", null);
            }
            user.addProperty("mobile", c.param("mobile_phone"));
            return StubServer.ok(null);
        });
        s.route("/v1/app/add_user_report", c -> {
            if (s.first("users", "user_id", c.param("user_id")) == null) {
                return StubServer.reply(201, "用户不存在", null);
            }
            JsonObject report = new JsonObject();
            report.addProperty("user_id", c.param("user_id"));
            report.addProperty("content", c.param("content"));
            s.db.getAsJsonArray("reports").add(report);
            return StubServer.ok(null);
        });
    }
}
