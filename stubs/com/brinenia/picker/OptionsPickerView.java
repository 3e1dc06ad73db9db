// Stand-in for the wheel options picker library (com.brinenia.picker.OptionsPickerView): a Dialog with
// one to three android.widget.NumberPicker wheels (tags "wheel1".."wheel3"), "取消" and "确定" buttons
// (tags "cancel", "confirm"); confirm reports the chosen indexes to the listener and dismisses.
package com.brinenia.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder<T> {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private boolean outSideCancelable = true;
        private int contentTextSize;
        private final boolean[] cyclic = new boolean[3];

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder<T> setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder<T> setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /** Text size of the wheels, in sp. */
        public Builder<T> setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public Builder<T> setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic[0] = cyclic1;
            cyclic[1] = cyclic2;
            cyclic[2] = cyclic3;
            return this;
        }

        // Generic, so a diamond builder (inferred as Builder<Object>) still builds an OptionsPickerView<String>.
        public <E extends T> OptionsPickerView<E> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final boolean[] cyclic;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(Builder<?> builder) {
        listener = builder.listener;
        cyclic = builder.cyclic;
        Context context = builder.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancelButton = new Button(context);
        cancelButton.setTag("cancel");
        cancelButton.setText("取消");
        TextView titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        if (builder.title != null) {
            titleText.setText(builder.title);
        }
        Button confirmButton = new Button(context);
        confirmButton.setTag("confirm");
        confirmButton.setText("确定");
        bar.addView(cancelButton);
        bar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirmButton);
        root.addView(bar);

        LinearLayout wheelLayout = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setTag("wheel" + (i + 1));
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setVisibility(View.GONE);
            // On devices below Android 10 the wheels keep the platform's text size, because
            // NumberPicker.setTextSize needs API 29. The picker library applies the size on every
            // version.
            if (builder.contentTextSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentTextSize, context.getResources().getDisplayMetrics()));
            }
            wheels[i] = wheel;
            wheelLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> linkWheel(1));
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> linkWheel(2));
        root.addView(wheelLayout);

        // This stub always shows the picker in a Dialog. The picker library adds its view to the
        // activity's window by default and uses a dialog only when asked to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        confirmButton.setOnClickListener(v -> {
            int[] selected = getSelectedOptions();
            if (listener != null) {
                listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
            }
            dialog.dismiss();
        });
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1 != null ? options1 : Collections.emptyList();
        this.options2 = options2;
        this.options3 = options3;
        fillWheel(0, this.options1);
        wheels[1].setVisibility(options2 != null ? View.VISIBLE : View.GONE);
        wheels[2].setVisibility(options3 != null ? View.VISIBLE : View.GONE);
        linkWheel(1);
    }

    public void show() {
        dialog.show();
    }

    // Refills the wheel at index and the ones after it from the choices of the wheels before it.
    private void linkWheel(int index) {
        int i1 = wheels[0].getValue();
        if (index <= 1) {
            fillWheel(1, options2 != null && i1 < options2.size() ? options2.get(i1) : null);
        }
        int i2 = wheels[1].getValue();
        List<List<T>> counties = options3 != null && i1 < options3.size() ? options3.get(i1) : null;
        fillWheel(2, counties != null && i2 < counties.size() ? counties.get(i2) : null);
    }

    private void fillWheel(int index, List<T> items) {
        NumberPicker wheel = wheels[index];
        List<String> labels = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                labels.add(String.valueOf(item));
            }
        }
        if (labels.isEmpty()) {
            labels.add("");
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.size() - 1);
        wheel.setDisplayedValues(labels.toArray(new String[0]));
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(cyclic[index]);
    }

    // The wheels' values, each kept within the list it indexes.
    private int[] getSelectedOptions() {
        int[] selected = new int[3];
        selected[0] = clamp(wheels[0].getValue(), options1.size());
        if (options2 != null && selected[0] < options2.size()) {
            List<T> cities = options2.get(selected[0]);
            selected[1] = clamp(wheels[1].getValue(), cities != null ? cities.size() : 0);
        }
        if (options3 != null && selected[0] < options3.size() && options3.get(selected[0]) != null
                && selected[1] < options3.get(selected[0]).size()) {
            List<T> counties = options3.get(selected[0]).get(selected[1]);
            selected[2] = clamp(wheels[2].getValue(), counties != null ? counties.size() : 0);
        }
        return selected;
    }

    private static int clamp(int value, int size) {
        return Math.max(0, Math.min(value, size - 1));
    }
}
