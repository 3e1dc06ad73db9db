// Stand-in for the buttons library's checkable button (com.fenrarex.smoothbuttons.SmoothCompoundButton): a platform
// CompoundButton, usable in XML, that also tells its own OnCheckedChangeListener of each change of state.
package com.fenrarex.smoothbuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SmoothCompoundButton extends CompoundButton {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCompoundButton buttonView, boolean isChecked);
    }

    private OnCheckedChangeListener onCheckedChangeListener;
    private boolean broadcasting;

    public SmoothCompoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public SmoothCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (!changed || broadcasting) {
            return;
        }
        broadcasting = true;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
        broadcasting = false;
    }
}
