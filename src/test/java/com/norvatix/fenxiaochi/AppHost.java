/*
 * Support shared by the Robolectric tests. startServer clears app statics and image caches, then
 * starts a fresh ShopServer that serves the app as its proxy. idle pumps the main looper while
 * real network answers arrive, and click, confirm and choose act on views and then settle. next
 * and texts read back what the app did: the activities it started and the text it shows.
 */
package com.norvatix.fenxiaochi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvatix.fenxiaochi.entity.Weixin;
import com.norvatix.fenxiaochi.photo.PhotoGalleryAdapter;
import com.norvatix.fenxiaochi.utils.SpUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the shop server's replacement as the app's proxy, and runs the main looper while answers come back. */
public final class AppHost {

    /**
     * The current server, which tests use to read its store; each startServer replaces it.
     */
    public static ShopServer server;

    /** A fresh server (fresh store from the seed), with the location setting for the AMap stand-in. */
    public static ShopServer startServer() throws Exception {
        // Clearing runs before the new server starts, so state from the previous test can reach
        // neither the server nor the app.
        forgetEarlierTests();
        if (server != null) {
            server.stop();
        }
        System.setProperty("amap.location", "113.3245,23.1371,广州市");
        server = ShopServer.start().useAsProxy();
        return server;
    }

    /**
     * The sandbox keeps the app's classes from test to test, so their statics would carry an earlier
     * test's state (and activities) into the next one: each test has a new application.
     */
    private static void forgetEarlierTests() throws Exception {
        // These two fields are set by reflection, which works whatever their access modifiers are.
        setStatic(SpUtils.class, "instance", null);
        setStatic(MainActivity.class, "radioGroup", null);
        MainActivity.lon = null;
        MainActivity.lat = null;
        Weixin.resp = null;
        // The shared selection collections are emptied in place rather than replaced.
        PhotoGalleryAdapter.mSelectedImage.clear();
        PhotoGalleryAdapter.mSelectedImageView.clear();
        PhotoGalleryAdapter.mSelected.clear();
        // a new process starts with empty image memory caches; a cached picture is set at once,
        // without the later layout that a loaded one brings
        x.image().clearMemCache();
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, and a missing name throws
     * NoSuchFieldException. The null receiver sets the static value.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until nothing has arrived on it for a while (the server answers in milliseconds). */
    public static void idle() {
        ShadowLooper looper = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        // The loop ends after 600 ms with nothing new, or after 10 s in all. Example: if answers
        // land at 0 ms and 300 ms, it stops about 900 ms in, and steady traffic is cut off at the
        // 10 s deadline.
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 600) {
            if (!looper.isIdle()) {
                looper.idle();
                quietSince = System.currentTimeMillis();
            }
            try {
                // The 20 ms sleep lets network threads post their results between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once and skips the final idle.
                return;
            }
        }
        // Runs anything posted during the last sleep.
        looper.idle();
    }

    /** Signs a user in (or out, with ""), as LoginActivity leaves it. */
    public static void signIn(String uid) {
        // Passing "" stores login false with an empty user_id, as a signed-out app has.
        SpUtils.getInstance().put("login", !uid.isEmpty());
        SpUtils.getInstance().put("user_id", uid);
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        // A missing id fails as an assertion instead of a NullPointerException on the click.
        assertNotNull(view);
        view.performClick();
        // Each click settles the looper, so the tests can check results straight after.
        idle();
    }

    /**
     * The text is set directly, without key events; text watchers still fire, but focus and the
     * keyboard play no part.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Answers yes in the latest confirmation dialog. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps value n of attribute row in the open ShuXingDiaLog. */
    public static void choose(int row, int n) {
        idle();
        // Rows and values are found by position among the children the lists have laid out, so
        // both must be visible. The idle before this gives the dialog time to lay out.
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.popu_lv);
        AbsListView values = rows.getChildAt(row).findViewById(R.id.popu_item_gv);
        values.performItemClick(values.getChildAt(n), n, n);
        idle();
    }

    /** The next started activity of that class (or package), skipping others such as the permission check. */
    public static Intent next(Class<?> type) {
        return next(type.getName());
    }

    /**
     * Reading started activities consumes them, so any intent skipped here is gone for later
     * calls. Example: the name com.tencent.mm matches an intent whose package is com.tencent.mm,
     * and also a component class such as com.tencent.mm.x.
     */
    public static Intent next(String name) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String target = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getPackage();
            if (target != null && (target.equals(name) || target.startsWith(name + "."))) {
                return intent;
            }
        }
        // Reaching the end of the queue means no matching activity was started.
        throw new AssertionError("not started: " + name);
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews (buttons and edit fields among them) under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * An invisible view hides its whole subtree, so it is skipped before its children are visited.
     * Texts that are blank after trimming are dropped.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private AppHost() {
    }
}
