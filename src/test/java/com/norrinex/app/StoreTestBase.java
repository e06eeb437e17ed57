package com.norrinex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The store side's steps, shared by its tests: taps, typing, wheels, sheets, SMS codes and results. */
abstract class StoreTestBase extends AppTestBase {

    static void tap(Dialog d, int id) {
        tap(d.findViewById(id));
    }

    /** Taps, then waits for the given toast. */
    static void toastAfter(Runnable tap, String expected) {
        ShadowToast.reset();
        tap.run();
        waitUntil(() -> expected.equals(toast()));
    }

    /** Types the phone, taps the code button and gives the new code the server sent. */
    static String smsCode(Activity a, String phone) {
        String old = StandInServer.lastCode(phone);
        type(a, R.id.et_phone_number, phone);
        tap(a, R.id.btn_get_code);
        waitUntil(() -> !StandInServer.lastCode(phone).equals(old));
        return StandInServer.lastCode(phone);
    }

    /** Turns the wheel of the popup on screen to an entry and confirms. */
    static void pickWheel(int index) {
        ViewGroup root = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).setValue(index);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    /** Taps the button with this text in the dialog on screen. */
    static void tapInDialog(String label) {
        ShadowLooper.idleMainLooper();
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        found.performClick();
    }

    static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Hands the result the finished child set back to the activity that started it. */
    static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Logs in as the store and opens a tab of its home. */
    static Activity storeTab(String phone, int tab, int shown) {
        Activity home = login(phone);
        tap(home, tab);
        waitUntil(() -> home.findViewById(shown) != null && home.findViewById(shown).getVisibility() == View.VISIBLE);
        return home;
    }
}
