/*
 * Wraps the app's private "config" SharedPreferences as a lazily built singleton. get picks the
 * typed getter from the default value's class, and put picks the typed setter from the value's
 * class. A key must therefore be read with a default of the same type it was written with. Values
 * that are not boolean, int, long or float are stored as strings.
 */
package com.norvatix.fenxiaochi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvatix.fenxiaochi.app.MyApplication;

/**
 * The app's one SharedPreferences: get returns a value of the default's type.
 */
public class SpUtils {

    private static SpUtils instance;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. That instance then
     * keeps the context it was built with.
     */
    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils(MyApplication.getContext());
        }
        return instance;
    }

    /**
     * Example: get("login", false) reads a boolean, and get("user_id", "") reads a string.
     */
    public Object get(String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // String defaults and a null default both end up here.
        return sp.getString(key, (String) defValue);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other object is saved through toString. Putting null stores a null string, which
            // SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // straight after sees the new value.
        editor.apply();
    }

    /**
     * Empties the whole "config" file, login keys included.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
