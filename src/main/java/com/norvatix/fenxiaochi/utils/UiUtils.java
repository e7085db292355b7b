/*
 * Shows text as a short Toast; callers must be on a thread that has a Looper.
 */
package com.norvatix.fenxiaochi.utils;

import android.content.Context;
import android.widget.Toast;

public class UiUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
