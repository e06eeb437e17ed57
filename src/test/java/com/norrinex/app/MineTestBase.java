package com.norrinex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.norrinex.app.activity.customer.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Helpers for the Mine-tab tests: the tab after login, taps that let the click debounce pass, views in dialogs and popups. */
public abstract class MineTestBase extends AppTestBase {

    /** The customer home after login, on its Mine tab, with the apply status loaded. */
    static MainActivity mine(String phone) {
        MainActivity home = login(phone);
        tap(home, R.id.ll_mine_btn);
        waitUntil(() -> view(home, R.id.rl_switch_id) != null);
        settle();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** The screen a tap opened, by its class name. */
    static String opened(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    static boolean shown(Activity a, int id) {
        return view(a, id).getVisibility() == View.VISIBLE;
    }

    /** All views of a type under a root, in order. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** Picks a small picture from the album through the screen's photo sheet. */
    static void pickPhoto(Activity a, int avatar) throws Exception {
        tap(a, avatar);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
    }

    static File photo() throws Exception {
        File photo = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Turns a wheel to a value as a user's scroll does, telling its listener. */
    static void scroll(NumberPicker picker, int value) {
        try {
            Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            m.setAccessible(true);
            m.invoke(picker, value, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the button with this label under the root (a dialog's or popup's view). */
    static void tap(View root, String label) {
        for (Button b : all(root, Button.class)) {
            if (b.getText().toString().equals(label)) {
                tap(b);
                return;
            }
        }
        fail("no button " + label);
    }
}
