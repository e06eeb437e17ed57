package com.norrinex.app;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norrinex.app.activity.technician.TechnicianMainActivity;

/** What the store's tests share: reading views as the user sees them and tapping like a user. */
public abstract class StoreScreens extends AppTestBase {

    /** Whether the view and every parent are visible. */
    static boolean shown(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v.getVisibility() != View.VISIBLE) return false;
        return true;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The store home's page of the given type, once it is there. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(TechnicianMainActivity home, Class<T> type) {
        Object[] found = {null};
        waitUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found[0] = f;
            return found[0] != null;
        });
        return (T) found[0];
    }
}
