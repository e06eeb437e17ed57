// Stand-in for the XG push library: registration is local only; a push click is an activity intent carrying the EXTRA_* extras below.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XGPushManager {
    public static final String EXTRA_TITLE = "xg_push_title";
    public static final String EXTRA_CONTENT = "xg_push_content";
    public static final String EXTRA_CUSTOM_CONTENT = "xg_push_custom_content";

    public static void registerPush(Context context) {
        Log.d("XGPushManager", "stand-in push registered for " + context.getPackageName());
    }

    /** The click result when the activity was opened from a push notification, else null; the extras are consumed. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_CUSTOM_CONTENT)) {
            return null;
        }
        XGPushClickedResult result = new XGPushClickedResult(intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT),
                activity.getClass().getName());
        intent.removeExtra(EXTRA_TITLE);
        intent.removeExtra(EXTRA_CONTENT);
        intent.removeExtra(EXTRA_CUSTOM_CONTENT);
        return result;
    }
}
