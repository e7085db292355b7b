/*
 * Asks the user for a set of runtime permissions and reports the outcome to the caller as an
 * activity result. Callers start it through the static startActivityForResult with the permission
 * names. onCreate filters out those already granted and either finishes at once with
 * PERMISSIONS_GRANTED or shows the system request. The answer to that request, in
 * onRequestPermissionsResult, decides between PERMISSIONS_GRANTED and PERMISSIONS_DENIED.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.norvatix.fenxiaochi.utils.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限获取页面：全部授权返回0，被拒绝返回1
 */
public class PermissionsActivity extends Activity {

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.norvatix.fenxiaochi.permission.extra_permission";

    // 启动当前权限页面的公开接口
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance skips the check and the request, so only the first creation shows
        // the system dialog.
        if (savedInstanceState != null) {
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // 只请求还没有授予的权限
        PermissionsChecker checker = new PermissionsChecker(this);
        List<String> lacks = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                // Duplicates are dropped, so a permission passed twice is requested once. A null
                // or empty extra leaves lacks empty, which counts as all granted.
                if (checker.lacksPermissions(permission) && !lacks.contains(permission)) {
                    lacks.add(permission);
                }
            }
        }
        if (lacks.isEmpty()) {
            allPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this, lacks.toArray(new String[lacks.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code, or a single denial among the results, returns
        // PERMISSIONS_DENIED.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result array counts as denied, so a request answered with no results never
        // reports success.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
