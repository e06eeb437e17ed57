/*
 * Fills the view fields of a ProductAdapter from one inflated product row, and clears them again
 * on unbind. ProductAdapter.onBindViewHolder calls ButterKnife.bind with itself and the row view,
 * which reaches bind here with that row as source. After each call the adapter's fields point at
 * the row being bound. Each id is looked up as a required view and then cast to the field's
 * declared type, and unbind sets every field back to null.
 */
package com.norrinex.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.norrinex.app.R;

public class ProductAdapter$$ViewBinder<T extends com.norrinex.app.adapter.ProductAdapter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup names its field in the message string, so a row layout that lacks one of these
    // ids fails at bind time with a message saying which field could not be filled.
    view = finder.findRequiredView(source, R.id.iv_product, "field 'ivProduct'");
    target.ivProduct = finder.castView(view, R.id.iv_product, "field 'ivProduct'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'tvUpdateTime'");
    target.tvUpdateTime = finder.castView(view, R.id.tv_update_time, "field 'tvUpdateTime'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_up_shelf, "field 'tvUpShelf'");
    target.tvUpShelf = finder.castView(view, R.id.tv_up_shelf, "field 'tvUpShelf'");
    view = finder.findRequiredView(source, R.id.tv_down_shelf, "field 'tvDownShelf'");
    target.tvDownShelf = finder.castView(view, R.id.tv_down_shelf, "field 'tvDownShelf'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // The two divider fields are declared as plain View, so the found view is stored as it is,
    // with no cast.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.divider1 = view;
    view = finder.findRequiredView(source, R.id.tv_submit_approval, "field 'tvSubmitApproval'");
    target.tvSubmitApproval = finder.castView(view, R.id.tv_submit_approval, "field 'tvSubmitApproval'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.ll_btn_part, "field 'llBtnPart'");
    target.llBtnPart = finder.castView(view, R.id.ll_btn_part, "field 'llBtnPart'");
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.layout_sticky_header, "field 'layoutStickyHeader'");
    target.layoutStickyHeader = finder.castView(view, R.id.layout_sticky_header, "field 'layoutStickyHeader'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fourteen fields that bind fills, which drops the adapter's references to
    // the views of the last bound row.
    target.ivProduct = null;
    target.tvProductName = null;
    target.tvStatus = null;
    target.tvUpdateTime = null;
    target.tvPrice = null;
    target.tvUpShelf = null;
    target.tvDownShelf = null;
    target.divider = null;
    target.divider1 = null;
    target.tvSubmitApproval = null;
    target.tvEdit = null;
    target.llBtnPart = null;
    target.tvHeaderTitle = null;
    target.layoutStickyHeader = null;
  }
}
