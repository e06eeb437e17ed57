/*
 * Gathers static helpers that work through MyApplication.mContext, so that context must be set
 * before any of them run. Toasts are moved to the main thread when needed. Preferences go through
 * the default SharedPreferences file, which UserManager also uses for the login keys.
 */
package com.norrinex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.norrinex.app.application.MyApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 常用工具：提示、偏好设置、MD5、网络状态等
 */
public class U {
    /**
     * Bound to the main looper so that posts from background threads run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示提示，可在任意线程调用
     */
    public static void ShowToast(final String msg) {
        // Toast needs a looper thread, so calls from other threads are posted to mainHandler
        // instead of shown directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> Toast.makeText(MyApplication.mContext, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static String getPreferences(String key, String defValue) {
        // Same file as UserManager's writes, so getPreferences("uid", null) returns the saved
        // person id.
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.mContext).getString(key, defValue);
    }

    public static void savePreferences(String key, String value) {
        // apply() writes asynchronously; the value is readable from memory right away.
        PreferenceManager.getDefaultSharedPreferences(MyApplication.mContext).edit().putString(key, value).apply();
    }

    public static void savePreferences(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.mContext).edit().putInt(key, value).apply();
    }

    /**
     * 32 位小写 MD5
     */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask stops negative bytes from sign-extending, and %02x pads them, so 0x0a
                // gives "0a" and 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static boolean CheckNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active; that case reports false.
        return info != null && info.isConnected();
    }

    /**
     * 将当前应用切换到后台
     */
    public static void mainExit(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed because the home screen belongs to another task; the app's activities
        // stay alive in the background.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }

    /**
     * 取出字符串中的所有数字
     */
    public static String getNumFormStr(String str) {
        // For example "a1b-23" gives "123"; a string with no digits gives "".
        return str.replaceAll("[^0-9]", "");
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5.0,
        // which gives 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void hideSoftKeyboard(View view) {
        // Uses the view's window token, so the view must be attached for the keyboard to close.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
