package com.fenrarex.musicstation.activity;

import androidx.fragment.app.Fragment;

/**
 * The fragment Camera2BasicActivity places in its container.
 */
public class Camera2BasicFragment extends Fragment {

    public static Camera2BasicFragment newInstance() {
        return new Camera2BasicFragment();
    }
}
