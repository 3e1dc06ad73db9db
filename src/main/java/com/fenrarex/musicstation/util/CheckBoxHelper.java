package com.fenrarex.musicstation.util;

import android.widget.CheckBox;

import java.util.List;

/**
 * Makes a group of check boxes behave as a single choice.
 */
public class CheckBoxHelper {

    public static void checkSingle(List<CheckBox> boxes, int checkedId, boolean isChecked) {
        if (!isChecked) return;
        for (CheckBox box : boxes) {
            if (box.getId() != checkedId) box.setChecked(false);
        }
    }

    /**
     * The text of the checked box, "" when none is checked.
     */
    public static String getValue(List<CheckBox> boxes) {
        for (CheckBox box : boxes) {
            if (box.isChecked()) return box.getText().toString();
        }
        return "";
    }
}
