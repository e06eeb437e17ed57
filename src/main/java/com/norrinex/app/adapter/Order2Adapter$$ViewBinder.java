/*
 * Looks up seventeen views by resource id in an order row and assigns them to the matching
 * package-visible fields of an Order2Adapter, then clears them again in unbind. The adapter's
 * onBindViewHolder calls ButterKnife.bind(this, holder.getView()) for every row, and ButterKnife
 * resolves that call to this binder. After each call, the adapter's fields point at that row's
 * views. The quoted field names only serve as text in error messages.
 */
package com.norrinex.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.norrinex.app.R;

public class Order2Adapter$$ViewBinder<T extends Order2Adapter> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If the source view lacks any of these ids, findRequiredView throws
   * and the fields after it stay unassigned, so a new field also needs its id in the row layout.
   * castView casts to the declared field type, so a view of the wrong class fails here rather than
   * where it is used. Each pair reuses the single local view variable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.iv_order_goods, "field 'ivOrderGoods'");
    target.ivOrderGoods = finder.castView(view, R.id.iv_order_goods, "field 'ivOrderGoods'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_service_time, "field 'tvServiceTime'");
    target.tvServiceTime = finder.castView(view, R.id.tv_service_time, "field 'tvServiceTime'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.btn_arrive, "field 'btnArrive'");
    target.btnArrive = finder.castView(view, R.id.btn_arrive, "field 'btnArrive'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_start, "field 'btnStart'");
    target.btnStart = finder.castView(view, R.id.btn_start, "field 'btnStart'");
    view = finder.findRequiredView(source, R.id.rl_btn_part, "field 'rlBtnPart'");
    target.rlBtnPart = finder.castView(view, R.id.rl_btn_part, "field 'rlBtnPart'");
    view = finder.findRequiredView(source, R.id.btn_user_miss, "field 'btnUserMiss'");
    target.btnUserMiss = finder.castView(view, R.id.btn_user_miss, "field 'btnUserMiss'");
    view = finder.findRequiredView(source, R.id.btn_continue, "field 'btnContinue'");
    target.btnContinue = finder.castView(view, R.id.btn_continue, "field 'btnContinue'");
    view = finder.findRequiredView(source, R.id.btn_set_time, "field 'btnSetTime'");
    target.btnSetTime = finder.castView(view, R.id.btn_set_time, "field 'btnSetTime'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete'");
    target.btnComplete = finder.castView(view, R.id.btn_complete, "field 'btnComplete'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
  }

  /**
   * Nulls every field that bind assigns, so the adapter no longer holds the views of the last
   * bound row. Any code that touches these fields after this and before the next bind would hit a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvStatus = null;
    target.ivOrderGoods = null;
    target.tvGoodsName = null;
    target.tvServiceTime = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.tvCost = null;
    target.btnArrive = null;
    target.btnCancel = null;
    target.btnStart = null;
    target.rlBtnPart = null;
    target.btnUserMiss = null;
    target.btnContinue = null;
    target.btnSetTime = null;
    target.btnComplete = null;
    target.tvPay = null;
  }
}
