// Stand-in for the buttons library's radio button (com.fenrarex.smoothbuttons.SmoothRadioButton): a tap checks it, a
// tap on a checked one leaves it checked; styled by the theme's radio button style.
package com.fenrarex.smoothbuttons;

import android.content.Context;
import android.util.AttributeSet;

public class SmoothRadioButton extends SmoothCompoundButton {

    public SmoothRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.radioButtonStyle);
    }

    @Override
    public void toggle() {
        if (!isChecked()) {
            super.toggle();
        }
    }
}
