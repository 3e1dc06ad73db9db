package com.fenrarex.musicstation.fragment.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        String[] states = requireArguments().getStringArray("states");
        textView.setText(TextUtils.join("、", states));
        return textView;
    }
}
