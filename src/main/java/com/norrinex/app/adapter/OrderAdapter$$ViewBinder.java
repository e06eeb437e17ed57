/*
 * Attaches ButterKnife view bindings to an OrderAdapter. bind looks up nineteen views by resource
 * id inside a source view and stores each one, cast to its field type, in the target's
 * package-visible fields. unbind sets those same nineteen fields back to null. Both methods must
 * cover the same set of fields, so that unbind releases every reference bind created.
 */
package com.norrinex.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.norrinex.app.R;

/**
 * T bounds the target to OrderAdapter or a subclass. The binder writes the target's fields
 * directly, so it must stay in the adapter's package, and those fields must not be private.
 */
public class OrderAdapter$$ViewBinder<T extends OrderAdapter> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row's root view, and every lookup searches inside it, so calling bind again with
   * another row repoints all nineteen fields to that row's views.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as the scratch holder for each lookup before the view is cast into its typed field.
    View view;
    // Every binding is required: if the id is absent from source, the finder fails instead of
    // returning null, and the quoted text names the field in the error.
    view = finder.findRequiredView(source, R.id.tv_technician, "field 'tvTechnician'");
    // castView converts the view to the field's declared type, here TextView, so a layout view of
    // another type would fail at this cast.
    target.tvTechnician = finder.castView(view, R.id.tv_technician, "field 'tvTechnician'");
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
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.btn_evaluate, "field 'btnEvaluate'");
    target.btnEvaluate = finder.castView(view, R.id.btn_evaluate, "field 'btnEvaluate'");
    view = finder.findRequiredView(source, R.id.rl_btn_part, "field 'rlBtnPart'");
    // rlBtnPart is the container that the adapter shows or hides as a whole.
    target.rlBtnPart = finder.castView(view, R.id.rl_btn_part, "field 'rlBtnPart'");
    view = finder.findRequiredView(source, R.id.btn_check_evaluate, "field 'btnCheckEvaluate'");
    target.btnCheckEvaluate = finder.castView(view, R.id.btn_check_evaluate, "field 'btnCheckEvaluate'");
    view = finder.findRequiredView(source, R.id.btn_rebuy, "field 'btnRebuy'");
    target.btnRebuy = finder.castView(view, R.id.btn_rebuy, "field 'btnRebuy'");
    view = finder.findRequiredView(source, R.id.btn_technician_miss, "field 'btnTechnicianMiss'");
    target.btnTechnicianMiss = finder.castView(view, R.id.btn_technician_miss, "field 'btnTechnicianMiss'");
    view = finder.findRequiredView(source, R.id.btn_cancel_service, "field 'btnCancelService'");
    target.btnCancelService = finder.castView(view, R.id.btn_cancel_service, "field 'btnCancelService'");
    view = finder.findRequiredView(source, R.id.btn_continue_service, "field 'btnContinueService'");
    target.btnContinueService = finder.castView(view, R.id.btn_continue_service, "field 'btnContinueService'");
    view = finder.findRequiredView(source, R.id.ll_btn, "field 'llBtn'");
    target.llBtn = finder.castView(view, R.id.ll_btn, "field 'llBtn'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
  }

  /**
   * Clears the same fields bind set, in the same order, so the adapter keeps no references to the
   * last bound row's views; the views themselves stay in their layout.
   */
  @Override
  public void unbind(T target) {
    target.tvTechnician = null;
    target.tvStatus = null;
    target.ivOrderGoods = null;
    target.tvGoodsName = null;
    target.tvServiceTime = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.tvCost = null;
    target.btnCancel = null;
    target.btnPay = null;
    target.btnEvaluate = null;
    target.rlBtnPart = null;
    target.btnCheckEvaluate = null;
    target.btnRebuy = null;
    target.btnTechnicianMiss = null;
    target.btnCancelService = null;
    target.btnContinueService = null;
    target.llBtn = null;
    target.tvPay = null;
  }
}
