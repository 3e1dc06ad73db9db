/*
 * Connects AddressEditActivity to its four tag check boxes. The constructor looks up each box
 * under the given root, routes its check changes to the activity's addressTagCheckedChanged and
 * fills the activity's addressTagList. unbind reverses both and may run only once. The four view
 * fields exist so unbind can detach the same listeners it attached.
 */
package com.fenrarex.musicstation.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrarex.musicstation.R;

public class AddressEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AddressEditActivity target;

  private View view7f09017c;

  private View view7f0900cd;

  private View view7f0902bf;

  private View view7f090117;

  @UiThread
  public AddressEditActivity_ViewBinding(AddressEditActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the text names what needed
    // the view for that error message.
    view = Utils.findRequiredView(source, R.id.home_checkbox, "method 'addressTagCheckedChanged'");
    view7f09017c = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.addressTagCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_checkbox, "method 'addressTagCheckedChanged'");
    view7f0900cd = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.addressTagCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_checkbox, "method 'addressTagCheckedChanged'");
    view7f0902bf = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.addressTagCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dormitory_checkbox, "method 'addressTagCheckedChanged'");
    view7f090117 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.addressTagCheckedChanged(button, checked);
      }
    });

    // The list order is home, company, school, dormitory, matching the @BindViews declaration
    // rather than the order of the @OnCheckedChanged ids.
    target.addressTagList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.home_checkbox, "field 'addressTagList'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.company_checkbox, "field 'addressTagList'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.school_checkbox, "field 'addressTagList'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.dormitory_checkbox, "field 'addressTagList'", CheckBox.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressEditActivity target = this.target;
    // A repeated unbind fails here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the list and the listeners keeps these references from holding on to the activity
    // and its views.
    target.addressTagList = null;

    ((CompoundButton) view7f09017c).setOnCheckedChangeListener(null);
    view7f09017c = null;
    ((CompoundButton) view7f0900cd).setOnCheckedChangeListener(null);
    view7f0900cd = null;
    ((CompoundButton) view7f0902bf).setOnCheckedChangeListener(null);
    view7f0902bf = null;
    ((CompoundButton) view7f090117).setOnCheckedChangeListener(null);
    view7f090117 = null;
  }
}
