/*
 * Wires the activity's views. bind looks up each id in the source, casts the view and stores it in
 * the matching field of the target, and unbind sets those same eight fields back to null. The back
 * button is the only view given a click listener, and it forwards taps to the target's
 * onViewClicked.
 */
package com.norrinex.app.activity.technician;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norrinex.app.R;

/**
 * 技师端——交易明细（交易列表）
 */

public class TradeListActivity$$ViewBinder<T extends TradeListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back button view is kept in a local because it is used twice, once for the field and
        // once for the listener. A required lookup fails with an error naming the field when the
        // id is missing from the layout.
        view = finder.findRequiredView(source, R.id.rl_back_button, "field 'rlBackButton' and method 'onViewClicked'");
        target.rlBackButton = finder.castView(view, R.id.rl_back_button, "field 'rlBackButton'");
        // The debouncing listener drops repeated taps that arrive before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();

            }
        });
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.ivTitleRight = finder.castView(finder.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight'"), R.id.iv_title_right, "field 'ivTitleRight'");
        target.tvTitleRight = finder.castView(finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'"), R.id.tv_title_right, "field 'tvTitleRight'");
        target.rlNextButton = finder.castView(finder.findRequiredView(source, R.id.rl_next_button, "field 'rlNextButton'"), R.id.rl_next_button, "field 'rlNextButton'");
        target.rlTitleBg = finder.castView(finder.findRequiredView(source, R.id.rl_title_bg, "field 'rlTitleBg'"), R.id.rl_title_bg, "field 'rlTitleBg'");
        target.xRecyclerView = finder.castView(finder.findRequiredView(source, R.id.x_recycler_view, "field 'xRecyclerView'"), R.id.x_recycler_view, "field 'xRecyclerView'");
        target.emptyView = finder.castView(finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        target.rlBackButton = null;
        target.tvTitle = null;
        target.ivTitleRight = null;
        target.tvTitleRight = null;
        target.rlNextButton = null;
        target.rlTitleBg = null;
        target.xRecyclerView = null;
        target.emptyView = null;
    }
}
