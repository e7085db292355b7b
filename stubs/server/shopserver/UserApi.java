/*
 * Part of the shop server's replacement: the endpoints of the account jobs (sign in, WeChat sign-in,
 * register, forgot / change password, my data, the me tab with its daily sign-in).
 * Two stand-ins live here, each marked where it is: the SMS gateway (sendVerCode) and WeChat
 * sign-in (get_user_info).
 */
package shopserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Random;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

class UserApi {

    /** Points given for the daily sign-in. */
    static final int QIANDAO_POINTS = 10;
    static final String DEFAULT_HEAD = "/Public/upload/head/default.png";
    private static final Random RANDOM = new Random();

    static void register(ShopServer s) {
        Store db = s.store;

        s.route("Api/Users/login_pw", r -> {
            String mobile = r.get("mobile").trim();
            String password = r.get("password");
            if (mobile.isEmpty() || password.isEmpty()) {
                return fail(4000, "请输入手机号和密码");
            }
            JsonObject user = db.find("users", "mobile", mobile);
            if (user == null) {
                return fail(4001, "该手机号未注册");
            }
            if (!password.equals(Store.str(user, "password"))) {
                return fail(4002, "密码错误");
            }
            user.addProperty("device_token", r.get("device_token"));
            return ok("登录成功", userId(user));
        });

        // WeChat sign-in stand-in: a real server trades the code for the WeChat account's openid
        // with WeChat's oauth2 service; here the code that WXEntryActivity received stands for
        // that account. The user bound to it signs in; the first time, a user is made for it.
        s.route("Api/Users/get_user_info", r -> {
            String code = r.get("code").trim();
            if (code.isEmpty()) {
                return fail(4000, "微信授权失败");
            }
            String openid = "wx_" + code;
            JsonObject user = db.find("users", "openid", openid);
            if (user == null) {
                user = newUser(db, "", "", "");
                user.addProperty("openid", openid);
                user.addProperty("nick_name", "微信用户");
            }
            user.addProperty("device_token", r.get("device_token"));
            return ok("登录成功", userId(user));
        });

        s.route("Api/Api/get_yqm", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", Store.str(db.db.getAsJsonObject("yqm_setting"), "status"));
            return ok(data);
        });

        // SMS gateway stand-in: keeps one code per mobile and prints it to the server's log
        // instead of sending a text message.
        s.route("Api/Api/sendVerCode", r -> {
            String mobile = r.get("mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                return fail(4002, "请输入正确的手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject row = db.find("sms_codes", "mobile", mobile);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("mobile", mobile);
                db.table("sms_codes").add(row);
            }
            row.addProperty("code", code);
            System.out.println("[SMS stand-in] code for " + mobile + ": " + code);
            return ok("发送成功", null);
        });

        s.route("Api/Users/register", r -> {
            String mobile = r.get("mobile").trim();
            String password = r.get("password");
            String code = r.get("code").trim();
            String invitCode = r.get("invit_code").trim();
            if (mobile.isEmpty() || password.isEmpty() || code.isEmpty()) {
                return fail(4000, "请填写手机号、密码和验证码");
            }
            if (!mobile.matches("1\\d{10}")) {
                return fail(4001, "请输入正确的手机号");
            }
            if (!password.equals(r.get("repassword"))) {
                return fail(4002, "两次输入的密码不一致");
            }
            if (!codeMatches(db, mobile, code)) {
                return fail(4003, "验证码错误");
            }
            if (db.find("users", "mobile", mobile) != null) {
                return fail(4005, "该手机号已注册");
            }
            String yqmStatus = Store.str(db.db.getAsJsonObject("yqm_setting"), "status");
            if (invitCode.isEmpty() && "2".equals(yqmStatus)) {
                return fail(4006, "请输入邀请码");
            }
            if (!invitCode.isEmpty() && db.find("users", "invit_code", invitCode) == null) {
                return fail(4007, "邀请码不存在");
            }
            db.remove("sms_codes", db.find("sms_codes", "mobile", mobile));
            JsonObject user = newUser(db, mobile, password, invitCode);
            user.addProperty("device_token", r.get("device_token"));
            return ok("注册成功", userId(user));
        });

        s.route("Api/Users/forgotPassword", r -> {
            String mobile = r.get("mobile").trim();
            String password = r.get("password");
            String code = r.get("code").trim();
            if (mobile.isEmpty() || password.isEmpty() || code.isEmpty()) {
                return fail(4000, "请填写手机号、新密码和验证码");
            }
            JsonObject user = db.find("users", "mobile", mobile);
            if (user == null) {
                return fail(4001, "该手机号未注册");
            }
            if (!codeMatches(db, mobile, code)) {
                return fail(4002, "验证码错误");
            }
            db.remove("sms_codes", db.find("sms_codes", "mobile", mobile));
            user.addProperty("password", password);
            return ok("密码重置成功", null);
        });

        s.route("Api/Users/modification_pwd", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            if (user == null) {
                return fail(4000, "请先登录");
            }
            String password = r.get("password");
            String newPassword = r.get("new_password");
            if (password.isEmpty() || newPassword.isEmpty()) {
                return fail(4002, "请输入原密码和新密码");
            }
            if (!password.equals(Store.str(user, "password"))) {
                return fail(4003, "原密码错误");
            }
            if (!newPassword.equals(r.get("qr_password"))) {
                return fail(4004, "两次输入的新密码不一致");
            }
            if (newPassword.equals(password)) {
                return fail(4005, "新密码不能与原密码相同");
            }
            user.addProperty("password", newPassword);
            return ok("修改成功，请重新登录", null);
        });

        s.route("Api/Users/getUserInfo", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            if (user == null) {
                return fail(4001, "用户不存在");
            }
            return ok(Store.pick(user, "uid", "nick_name", "sex", "birthday", "contact", "head_pic"));
        });

        s.route("Api/Users/BaseInfoEdit", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            if (user == null) {
                return fail(4000, "请先登录");
            }
            if (r.get("nick_name").trim().isEmpty()) {
                return fail(4001, "请输入昵称");
            }
            for (String key : new String[]{"nick_name", "sex", "birthday", "contact"}) {
                user.addProperty(key, r.get(key).trim());
            }
            return ok("修改成功", null);
        });

        s.route("Api/Users/get_users_msg", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            if (user == null) {
                return fail(4001, "用户不存在");
            }
            JsonObject data = Store.pick(user, "uid", "invit_code", "integral", "xiaofei_money", "head_pic");
            boolean shop = false;
            for (JsonObject row : db.where("shops", "uid", Store.str(user, "uid"))) {
                shop |= "1".equals(Store.str(row, "status"));
            }
            data.addProperty("shop", shop ? 1 : 0);
            int coupons = 0;
            for (JsonObject row : db.where("user_coupons", "uid", Store.str(user, "uid"))) {
                coupons += "1".equals(MemberApi.couponState(row)) ? 1 : 0;
            }
            data.addProperty("coupon", String.valueOf(coupons));
            data.addProperty("qiandao", today().equals(Store.str(user, "qiandao_date")) ? "1" : "2");
            return ok(data);
        });

        // 每日签到: once a day, adds the points and a line to the user's points log
        s.route("Api/Users/qiandao", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            if (user == null) {
                return fail(4001, "请先登录");
            }
            if (today().equals(Store.str(user, "qiandao_date"))) {
                return fail(4002, "今天已经签到过了");
            }
            user.addProperty("qiandao_date", today());
            user.addProperty("integral", String.valueOf((int) Store.num(user, "integral") + QIANDAO_POINTS));
            JsonObject log = new JsonObject();
            log.addProperty("uid", Store.str(user, "uid"));
            log.addProperty("content", "每日签到");
            log.addProperty("integral", "+" + QIANDAO_POINTS);
            log.addProperty("add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            db.table("integral_log").add(log);
            return ok("签到成功，获得" + QIANDAO_POINTS + "积分", null);
        });
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static boolean codeMatches(Store db, String mobile, String code) {
        JsonObject row = db.find("sms_codes", "mobile", mobile);
        return row != null && code.equals(Store.str(row, "code"));
    }

    /** A new user with its own invitation code, invited by the holder of invitCode (may be empty). */
    static JsonObject newUser(Store db, String mobile, String password, String invitCode) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("nick_name", mobile);
        user.addProperty("sex", "");
        user.addProperty("birthday", "");
        user.addProperty("contact", mobile);
        user.addProperty("head_pic", DEFAULT_HEAD);
        user.addProperty("inviter", invitCode);
        user.addProperty("integral", "0");
        user.addProperty("money", "0.00");
        user.addProperty("xiaofei_money", "0.00");
        user.addProperty("shop", 0);
        user.addProperty("openid", "");
        user.addProperty("add_time", today());
        db.insert("users", "uid", user);
        user.addProperty("invit_code", String.valueOf(100000 + Integer.parseInt(Store.str(user, "uid"))));
        return user;
    }

    static JsonObject userId(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", Store.str(user, "uid"));
        return data;
    }
}
