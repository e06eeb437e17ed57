/*
 * Binds the submit-order screen's views into the activity's fields and sends their clicks to the
 * activity's single click handler. bind looks up each id in source, casts the view to the field's
 * type and stores it. Clickable views also get a debouncing listener that calls
 * target.onViewClicked(v), and that handler tells the views apart by v.getId(). unbind clears the
 * same fields so the activity stops holding views, and it is meant to follow a completed bind.
 */
package com.norrinex.app.activity.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norrinex.app.R;

public class SubmitOrderActivity$$ViewBinder<T extends SubmitOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses the local view variable, so a listener must be attached right after its own
   * lookup and before the next findRequiredView overwrites it. findRequiredView throws when an id
   * is not in source, and the description string is what names the field or method in that error,
   * so a layout missing any of these ids fails here rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button is both stored in a field and wired to onViewClicked, which is why its
    // description mentions both.
    view = finder.findRequiredView(source, R.id.rl_back_button, "field 'rlBackButton' and method 'onViewClicked'");
    target.rlBackButton = finder.castView(view, R.id.rl_back_button, "field 'rlBackButton'");
    // DebouncingOnClickListener drops repeat taps that arrive before it re-enables clicks, so one
    // fast double tap on a button fires onViewClicked once. The clicked view is passed on
    // unchanged so the handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight'");
    target.ivTitleRight = finder.castView(view, R.id.iv_title_right, "field 'ivTitleRight'");
    view = finder.findRequiredView(source, R.id.rl_next_button, "field 'rlNextButton'");
    target.rlNextButton = finder.castView(view, R.id.rl_next_button, "field 'rlNextButton'");
    view = finder.findRequiredView(source, R.id.rl_title_bg, "field 'rlTitleBg'");
    target.rlTitleBg = finder.castView(view, R.id.rl_title_bg, "field 'rlTitleBg'");
    view = finder.findRequiredView(source, R.id.tv_person, "field 'tvPerson'");
    target.tvPerson = finder.castView(view, R.id.tv_person, "field 'tvPerson'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.iv_enter, "field 'ivEnter'");
    target.ivEnter = finder.castView(view, R.id.iv_enter, "field 'ivEnter'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tvService'");
    target.tvService = finder.castView(view, R.id.tv_service, "field 'tvService'");
    view = finder.findRequiredView(source, R.id.tv_service_time, "field 'tvServiceTime'");
    target.tvServiceTime = finder.castView(view, R.id.tv_service_time, "field 'tvServiceTime'");
    view = finder.findRequiredView(source, R.id.iv_select_time, "field 'ivSelectTime'");
    target.ivSelectTime = finder.castView(view, R.id.iv_select_time, "field 'ivSelectTime'");
    // The time row is stored and wired; in the activity a click here starts the service-time
    // picker.
    view = finder.findRequiredView(source, R.id.rl_select_time, "field 'rlSelectTime' and method 'onViewClicked'");
    target.rlSelectTime = finder.castView(view, R.id.rl_select_time, "field 'rlSelectTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_goods_icon, "field 'ivGoodsIcon' and method 'onViewClicked'");
    target.ivGoodsIcon = finder.castView(view, R.id.iv_goods_icon, "field 'ivGoodsIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_technician, "field 'tvTechnician'");
    target.tvTechnician = finder.castView(view, R.id.tv_technician, "field 'tvTechnician'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'tvGoodsCount'");
    target.tvGoodsCount = finder.castView(view, R.id.tv_goods_count, "field 'tvGoodsCount'");
    // The minus and plus icons both go through the same handler, which adjusts the quantity and
    // recomputes the total.
    view = finder.findRequiredView(source, R.id.iv_minus, "field 'ivMinus' and method 'onViewClicked'");
    target.ivMinus = finder.castView(view, R.id.iv_minus, "field 'ivMinus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_plus, "field 'ivPlus' and method 'onViewClicked'");
    target.ivPlus = finder.castView(view, R.id.iv_plus, "field 'ivPlus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The submit button is both a field and a click source; the activity checks that a service
    // time was chosen before sending anything.
    view = finder.findRequiredView(source, R.id.btn_submit_order, "field 'btnSubmitOrder' and method 'onViewClicked'");
    target.btnSubmitOrder = finder.castView(view, R.id.btn_submit_order, "field 'btnSubmitOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    // etMark holds the free-text remark that the activity reads at submit time and sends as the
    // "bz" parameter.
    view = finder.findRequiredView(source, R.id.et_mark, "field 'etMark'");
    target.etMark = finder.castView(view, R.id.et_mark, "field 'etMark'");
    // ll_address has only a method binding, so no field is assigned for it and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields set in bind are cleared; the listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.rlBackButton = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.ivTitleRight = null;
    target.rlNextButton = null;
    target.rlTitleBg = null;
    target.tvPerson = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.ivEnter = null;
    target.tvService = null;
    target.tvServiceTime = null;
    target.ivSelectTime = null;
    target.rlSelectTime = null;
    target.ivGoodsIcon = null;
    target.tvGoodsName = null;
    target.tvTechnician = null;
    target.tvPrice = null;
    target.tvGoodsCount = null;
    target.ivMinus = null;
    target.ivPlus = null;
    target.btnSubmitOrder = null;
    target.tvCost = null;
    target.tvCount = null;
    target.etMark = null;
  }
}
