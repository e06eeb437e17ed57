/*
 * Builds a four-column MyGridView of service categories and starts the category request as soon as
 * the view is constructed. The response comes back through OkHttpListener to the main-thread
 * handler. The handler refills the shared types list that SortAdapter was built with and notifies
 * the adapter. The view therefore needs UserManager's userData in place before it is inflated.
 */
package com.norrinex.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lzy.okhttputils.OkHttpUtils;
import com.norrinex.app.Constant;
import com.norrinex.app.activity.customer.MainActivity;
import com.norrinex.app.adapter.SortAdapter;
import com.norrinex.app.model.HomeEntity;
import com.norrinex.app.model.HomeModel;
import com.norrinex.app.user.UserManager;
import com.norrinex.app.utils.OkHttpListener;
import com.norrinex.app.utils.U;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The header of the home service page: a grid of the service categories. Tapping one opens the
 * category page through SortAdapter.
 */
public class HomeHeaderView extends LinearLayout {

    private final ArrayList<HomeEntity> types = new ArrayList<>();
    private final SortAdapter adapter;

    /**
     * Runs on the main looper, so the list and adapter change only on the UI thread; msg.what is
     * not checked because this view makes one request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            HomeModel model = (HomeModel) msg.obj;
            // An error result or an empty response has no data and leaves the current grid as it
            // is.
            if (model != null && model.getData() != null) {
                // Refilled in place rather than replaced, because this list object is the one
                // passed to the adapter.
                types.clear();
                types.addAll(model.getData());
                adapter.notifyDataSetChanged();
            }
        }
    };

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MyGridView grid = new MyGridView(context, null);
        grid.setNumColumns(4);
        // SortAdapter gets the MainActivity when it hosts this view, and null in any other
        // context.
        adapter = new SortAdapter(context, types, context instanceof MainActivity ? (MainActivity) context : null);
        grid.setAdapter(adapter);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().userData.getPersonId());
        // Sends a hash of the stored token plus a fixed suffix, not the raw token; it is built
        // from userData, which is an empty object before login.
        params.put("token", U.MD5(UserManager.getInstance().userData.getToken() + "_troms"));
        // The new HomeModel() is only the type to parse into; the result arrives later on handler
        // with what 1.
        OkHttpUtils.post(Constant.GET_ALL_TYPE).params(params).execute(new OkHttpListener(handler, 1, new HomeModel()));
    }
}
