package com.fenrarex.musicstation.fragment.order;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One page of the order tabs. Its order states are kept in the arguments under "states".
 */
public class FragmentOrder extends Fragment {

    public static FragmentOrder newInstance(String[] states) {
        FragmentOrder fragment = new FragmentOrder();
        Bundle args = new Bundle();
        args.putStringArray("states", states);
        fragment.setArguments(args);
        return fragment;
    }
}
