/*
 * ButterKnife binding for OrderPaymentActivity: the constructor looks up six SmoothRadioButtons
 * under the root view and stores them as the activity's radioButtonList. unbind clears the list
 * and the target, and a second unbind throws IllegalStateException.
 */
package com.fenrarex.musicstation.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrarex.musicstation.R;
import com.fenrarex.smoothbuttons.SmoothRadioButton;

public class OrderPaymentActivity_ViewBinding implements Unbinder {
  private OrderPaymentActivity target;

  @UiThread
  public OrderPaymentActivity_ViewBinding(OrderPaymentActivity target) {
    // The one-argument form uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPaymentActivity_ViewBinding(OrderPaymentActivity target, View source) {
    this.target = target;

    // Each lookup is required and must be a SmoothRadioButton; the list keeps the ids' order.
    target.radioButtonList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.wechat_payment_radio, "field 'radioButtonList'", SmoothRadioButton.class), Utils.findRequiredViewAsType(source, R.id.alipay_payment_radio, "field 'radioButtonList'", SmoothRadioButton.class), Utils.findRequiredViewAsType(source, R.id.union_payment_radio, "field 'radioButtonList'", SmoothRadioButton.class), Utils.findRequiredViewAsType(source, R.id.icbc_payment_radio, "field 'radioButtonList'", SmoothRadioButton.class), Utils.findRequiredViewAsType(source, R.id.china_tele_payment_radio, "field 'radioButtonList'", SmoothRadioButton.class), Utils.findRequiredViewAsType(source, R.id.cmb_payment_radio, "field 'radioButtonList'", SmoothRadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButtonList = null;
  }
}
