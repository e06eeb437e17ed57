/*
 * Binds and releases the SortFragment view fields for ButterKnife. bind finds each view by id in
 * source, casts it to the field's type and assigns it to the target. unbind sets the same six
 * fields back to null. The R.id.grid_view view fills tabListView.
 */
package com.norrinex.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norrinex.app.R;

public class SortFragment$$ViewBinder<T extends com.norrinex.app.fragment.SortFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so
    // each of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.x_recycler_view, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.x_recycler_view, "field 'xRecyclerView'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'tabListView'");
    target.tabListView = finder.castView(view, R.id.grid_view, "field 'tabListView'");
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    // SortFragment's handler tests xRecyclerView for null once this has run.
    target.etSearch = null;
    target.tvCancel = null;
    target.xRecyclerView = null;
    target.tabListView = null;
    target.horizontalScrollView = null;
    target.emptyView = null;
  }
}
