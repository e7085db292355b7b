/*
 * Answers whether any of a set of runtime permissions is still denied. Each permission is checked
 * through ContextCompat against the application context.
 */
package com.norvatix.fenxiaochi.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查权限
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Holding the application context means a checker never keeps an activity alive.
        mContext = context.getApplicationContext();
    }

    // 有任何一个权限没有授予时返回true
    public boolean lacksPermissions(String... permissions) {
        // Returns at the first denied permission. With no permissions passed, the loop never runs
        // and the result is false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
