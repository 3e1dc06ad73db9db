/*
 * Tab fragment that only inflates fragment_mine. Inflating with attachToRoot false leaves
 * attaching the view to the fragment manager.
 */
package com.fenrarex.musicstation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrarex.musicstation.R;

/**
 * The user's own tab.
 */
public class FragmentMine extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }
}
