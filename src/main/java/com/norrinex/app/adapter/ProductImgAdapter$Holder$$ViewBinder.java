/*
 * Fills the two image fields of a ProductImgAdapter.Holder from a row view and clears them on
 * unbind. Both ids are required, so every layout a Holder is built on needs iv_product and
 * iv_delete, or bind fails and names the missing field.
 */
package com.norrinex.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.norrinex.app.R;

public class ProductImgAdapter$Holder$$ViewBinder<T extends com.norrinex.app.adapter.ProductImgAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_product, "field 'ivProduct'");
    target.ivProduct = finder.castView(view, R.id.iv_product, "field 'ivProduct'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
  }

  @Override
  public void unbind(T target) {
    target.ivProduct = null;
    target.ivDelete = null;
  }
}
