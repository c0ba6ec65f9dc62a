/*
 * Static helpers with no shared state: hiding the soft keyboard, checking connectivity, reading
 * the status bar height from the platform's resources, and splitting underscore-joined id strings.
 */
package com.cloud.sound.freemusic.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

public class MethodUtils {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no token from it, so the window's decor view supplies one
        // for hideSoftInputFromWindow.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no dimension of that name, and the height
        // then falls back to 0 instead of failing the lookup.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The non-empty pieces of an "_"-joined id string: "5__9_" gives [5, 9] and "" gives none.
     */
    public static ArrayList<String> split_String(String listId) {
        ArrayList<String> list = new ArrayList<>();
        // String.split drops trailing empty pieces but keeps leading and inner ones, which the
        // empty check removes. A null listId throws here.
        for (String id : listId.split("_")) {
            if (!id.equals("")) {
                list.add(id);
            }
        }
        return list;
    }
}
