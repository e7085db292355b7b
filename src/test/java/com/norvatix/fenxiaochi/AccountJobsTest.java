/*
 * Robolectric tests that drive the account screens against the local shop server that AppHost
 * starts. Each test types into real views, clicks, lets the main looper settle, and then checks
 * toasts, started intents, the SpUtils sign-in keys and the server's store. Seed data gives user
 * uid 1 with mobile 13800000001, password 123456, invite code 100001 and 500 points, and
 * 13800000002 is also taken. setUp must run first in every test.
 */
package com.norvatix.fenxiaochi;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvatix.fenxiaochi.activity.LoginActivity;
import com.norvatix.fenxiaochi.activity.RegiestActivity;
import com.norvatix.fenxiaochi.activity.UpdateInfoActivity;
import com.norvatix.fenxiaochi.activity.UpdatePasswordActivity;
import com.norvatix.fenxiaochi.activity.UserInfoActivity;
import com.norvatix.fenxiaochi.activity.WangJiMiMaActivity;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.Store;

import static com.norvatix.fenxiaochi.AppHost.click;
import static com.norvatix.fenxiaochi.AppHost.next;
import static com.norvatix.fenxiaochi.AppHost.texts;
import static com.norvatix.fenxiaochi.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, WeChat sign-in, register, forgot and change password, my data, the me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The sandbox application, plus the preferences where the app keeps login and user_id.
     */
    private Application app;
    private SpUtils sp;

    @Before
    public void setUp() throws Exception {
        // Starting the server resets the SpUtils singleton, so getInstance must come after it.
        // Otherwise an instance bound to an earlier test's application would be reused.
        AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        sp = SpUtils.getInstance();
    }

    /**
     * A user who is not signed in taps the me tab and is sent to LoginActivity. Signing in there
     * stores login and user_id, and the me tab then shows the user's invite code and points.
     */
    @Test
    public void signInFromTheMeTabOpensTheMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's first server answers arrive before the tab is clicked.
        AppHost.idle();
        click(main, R.id.rb_wode);
        Intent toLogin = next(LoginActivity.class);
        assertEquals("id", toLogin.getStringExtra("id"));
        LoginActivity login = open(LoginActivity.class, toLogin).get();
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful sign-in closes the login screen and returns to the waiting MainActivity.
        assertTrue(login.isFinishing());
        assertTrue((Boolean) sp.get("login", false));
        assertEquals("1", sp.get("user_id", ""));
        // The me tab refreshes after the login screen closes, so the looper must settle again
        // before its texts are read.
        AppHost.idle();
        List<String> shown = texts(main);
        // Passing the list as the message prints every collected text if the check fails.
        assertTrue(shown.toString(), shown.contains("邀请码:100001"));
        assertTrue(shown.contains("500"));
    }

    /**
     * WeChat sign-in runs in two hops. WXEntryActivity receives WeChat's answer and closes, and
     * LoginActivity signs in when it resumes. The server creates a user for the code only once,
     * and a second sign-in with the same code reuses that user.
     */
    @Test
    public void weChatSignInMakesTheBoundUserOnceAndSignsIn() throws Exception {
        // Installing a package named com.tencent.mm makes the app see WeChat as present, so the
        // WeChat button goes on to launch it.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.applicationInfo = new ApplicationInfo();
        weixin.applicationInfo.packageName = "com.tencent.mm";
        weixin.signatures = new Signature[]{new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(weixin);
        ActivityController<LoginActivity> login = open(LoginActivity.class, new Intent());
        click(login.get(), R.id.ll_weixin_login);
        // The launch has no component of this app, so next matches it by package.
        assertNotNull(next("com.tencent.mm"));

        // WeChat answers the app's WXEntryActivity with the authorisation code
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode1";
        // MMessageActV2 sends the same kind of intent WeChat itself would send back. Robolectric
        // records it, and next hands it to WXEntryActivity.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new android.os.Bundle();
        // toBundle writes errCode, code and the other response fields into the bundle that becomes
        // the intent's extras.
        resp.toBundle(args.bundle);
        // handleIntent takes only intents that carry WeChat's token in the wx_token_key extra
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, next(WXEntryActivity.class)).setup().get();
        // A successful answer closes WXEntryActivity at once; the sign-in itself is left to
        // LoginActivity.
        assertTrue(entry.isFinishing());
        // a cancelled authorisation closes the screen too
        resp.errCode = -2;
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, next(WXEntryActivity.class)).setup().get().isFinishing());

        // Pausing and resuming LoginActivity stands for returning from WeChat, and that is when it
        // picks up the stored answer and signs in.
        login.pause().resume();
        AppHost.idle();
        assertTrue(login.get().isFinishing());
        // The server binds the new user to openid "wx_" plus the code, here wx_wxcode1, and the
        // app stores that user's uid.
        JsonObject user = AppHost.server.store.find("users", "openid", "wx_wxcode1");
        assertEquals(Store.str(user, "uid"), sp.get("user_id", ""));
        // The user count is taken before a second sign-in with the same code; it must not change.
        int users = AppHost.server.store.table("users").size();
        signInWithWeChatCode("wxcode1");
        assertEquals(users, AppHost.server.store.table("users").size());
    }

    /**
     * Registration through the login screen stores the password, the typed invite code as inviter,
     * and add_time. add_time is the local date in the test machine's default zone.
     */
    @Test
    public void registerWithTheSmsCodeKeepsTheInviter() {
        LoginActivity login = open(LoginActivity.class, new Intent()).get();
        click(login, R.id.tv_zhuce);
        RegiestActivity reg = open(RegiestActivity.class, next(RegiestActivity.class)).get();
        // The invite field is optional, as its hint says.
        assertEquals("邀请码(选填)", ((EditText) reg.findViewById(R.id.et_yaoqingzhanghao)).getHint().toString());
        type(reg, R.id.et_zhucephone, "13900000003");
        // Requesting a code makes the server record it in sms_codes, and smsCode later reads it
        // back from there.
        click(reg, R.id.tv_get_yanzhengma);
        assertEquals("验证码已发送至:13900000003", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_zhucemima, "abc123");
        type(reg, R.id.et_zhucequerenmima, "abc123");
        // The real code is read from the server's store after the request, so it must come after
        // the click on the send button.
        type(reg, R.id.et_dengluyanzhengma, smsCode("13900000003"));
        type(reg, R.id.et_yaoqingzhanghao, "100001");
        click(reg, R.id.btn_regiest);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        JsonObject user = AppHost.server.store.find("users", "mobile", "13900000003");
        assertEquals("abc123", Store.str(user, "password"));
        assertEquals("100001", Store.str(user, "inviter"));
        assertEquals(java.time.LocalDate.now().toString(), Store.str(user, "add_time"));
    }

    /**
     * Refusals come in order. A wrong code is turned down first, and only once the right code is
     * typed does the server reject 13800000002 as already registered. No user is added, leaving
     * the two seeded ones.
     */
    @Test
    public void registerRefusesAWrongSmsCodeAndATakenMobile() {
        RegiestActivity reg = open(RegiestActivity.class, new Intent()).get();
        type(reg, R.id.et_zhucephone, "13800000002");
        click(reg, R.id.tv_get_yanzhengma);
        type(reg, R.id.et_zhucemima, "abc123");
        type(reg, R.id.et_zhucequerenmima, "abc123");
        type(reg, R.id.et_dengluyanzhengma, "0");
        click(reg, R.id.btn_regiest);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_dengluyanzhengma, smsCode("13800000002"));
        click(reg, R.id.btn_regiest);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        assertEquals(2, AppHost.server.store.table("users").size());
    }

    /**
     * Forgot-password first refuses a wrong code. With the code the server recorded, it replaces
     * user 1's password and closes.
     */
    @Test
    public void forgotPasswordSetsANewOneWithTheSmsCode() {
        LoginActivity login = open(LoginActivity.class, new Intent()).get();
        click(login, R.id.tv_wangjimima);
        WangJiMiMaActivity forgot = open(WangJiMiMaActivity.class, next(WangJiMiMaActivity.class)).get();
        type(forgot, R.id.et_phone, "13800000001");
        click(forgot, R.id.tv_get_wangjiyanzhengma);
        type(forgot, R.id.et_qingshumima, "newpass");
        type(forgot, R.id.et_wangjiyanzhengma, "0");
        click(forgot, R.id.btn_wangji);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.et_wangjiyanzhengma, smsCode("13800000001"));
        click(forgot, R.id.btn_wangji);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
        // The server's own record is checked, not just the toast.
        assertEquals("newpass", Store.str(AppHost.server.store.find("users", "uid", "1"), "password"));
    }

    /**
     * Changing the password checks the old one first. Success signs the user out and opens
     * LoginActivity, where the old password fails, an empty one is prompted for, and the new one
     * signs user 1 back in.
     */
    @Test
    public void changePasswordChecksTheOldOneThenAsksToSignInAgain() {
        MainActivity main = signedInMeTab();
        click(main, R.id.ll_xiugaimima);
        UpdatePasswordActivity update = open(UpdatePasswordActivity.class, next(UpdatePasswordActivity.class)).get();
        type(update, R.id.et_yuanmima, "wrong");
        type(update, R.id.et_xinmima, "abcdef");
        type(update, R.id.et_querenxinmima, "abcdef");
        click(update, R.id.btn_querenxiugai);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_yuanmima, "123456");
        click(update, R.id.btn_querenxiugai);
        assertTrue(update.isFinishing());
        assertEquals("abcdef", Store.str(AppHost.server.store.find("users", "uid", "1"), "password"));
        // A successful change clears login and sets user_id to an empty string.
        assertFalse((Boolean) sp.get("login", false));
        assertEquals("", sp.get("user_id", ""));
        LoginActivity login = open(LoginActivity.class, next(LoginActivity.class)).get();
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Clearing the field checks the empty-password prompt on the same screen.
        type(login, R.id.et_login_password, "");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_password, "abcdef");
        click(login, R.id.btn_login);
        assertEquals("1", sp.get("user_id", ""));
    }

    /**
     * The my-data screen shows user 1's nickname, gender and birthday. The edit screen starts with
     * the current nickname, refuses an empty one, and saves a new nickname and gender both on the
     * server and on the my-data screen.
     */
    @Test
    public void myDataShowsAndSavesTheEdits() {
        MainActivity main = signedInMeTab();
        click(main, R.id.ll_wodeziliao);
        ActivityController<UserInfoActivity> info = open(UserInfoActivity.class, next(UserInfoActivity.class));
        assertTrue(texts(info.get()).containsAll(java.util.Arrays.asList("小明", "男", "1990-01-01")));
        click(info.get(), R.id.tv_xiugai);
        UpdateInfoActivity edit = open(UpdateInfoActivity.class, next(UpdateInfoActivity.class)).get();
        assertEquals("小明", ((EditText) edit.findViewById(R.id.et_nicheng)).getText().toString());
        type(edit, R.id.et_nicheng, "");
        click(edit, R.id.btn_baocun);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_nicheng, "大明");
        click(edit, R.id.rb_nv);
        click(edit, R.id.btn_baocun);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // Resuming UserInfoActivity makes it load the user again, so the edits show without
        // reopening it.
        info.pause().resume();
        AppHost.idle();
        assertTrue(texts(info.get()).containsAll(java.util.Arrays.asList("大明", "女")));
        assertEquals("大明", Store.str(AppHost.server.store.find("users", "uid", "1"), "nick_name"));
    }

    /**
     * The daily check-in raises points from 500 to 510 and writes one integral_log row. A second
     * check-in the same day changes neither. Signing out needs a confirmation, clears the stored
     * session and the signed-in texts, and the me tab then leads to LoginActivity again.
     */
    @Test
    public void meTabSignsInOnceADayAndSignsOut() {
        MainActivity main = signedInMeTab();
        assertTrue(texts(main).contains("签到"));
        click(main, R.id.tv_qiandao);
        assertEquals("签到成功，获得10积分", ShadowToast.getTextOfLatestToast());
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("已签到") && shown.contains("510"));
        assertEquals(1, AppHost.server.store.where("integral_log", "uid", "1").size());
        click(main, R.id.tv_qiandao);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        // The store still holds 510 after the second tap, proving the repeat added nothing.
        assertEquals("510", Store.str(AppHost.server.store.find("users", "uid", "1"), "integral"));

        click(main, R.id.btn_tuichudenglu);
        // Sign-out opens an AlertDialog, and its positive button carries out the sign-out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertFalse((Boolean) sp.get("login", false));
        assertEquals("", sp.get("user_id", ""));
        assertFalse(texts(main).contains("已签到"));
        click(main, R.id.rb_wode);
        assertNotNull(next(LoginActivity.class));
    }

    /**
     * Writes the session straight into preferences as if user 1 had signed in. It then builds
     * MainActivity, lets its requests finish and opens the me tab.
     */
    private MainActivity signedInMeTab() {
        sp.put("login", true);
        sp.put("user_id", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        click(main, R.id.rb_wode);
        return main;
    }

    /**
     * Puts a WeChat answer where LoginActivity looks for one, then opens a fresh LoginActivity,
     * which signs in with it when setup resumes it.
     */
    private void signInWithWeChatCode(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        com.norvatix.fenxiaochi.entity.Weixin.resp = resp;
        open(LoginActivity.class, new Intent());
    }

    /**
     * setup runs create, start and resume. idle then lets the screen's first server answers arrive
     * before the test touches it.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppHost.idle();
        return controller;
    }

    /**
     * Reads the code the server recorded for that mobile, so a code must have been requested for
     * it first.
     */
    private static String smsCode(String mobile) {
        return Store.str(AppHost.server.store.find("sms_codes", "mobile", mobile), "code");
    }
}
