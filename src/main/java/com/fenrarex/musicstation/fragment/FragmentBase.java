package com.fenrarex.musicstation.fragment;

import androidx.fragment.app.Fragment;

/**
 * Common base of the main tabs.
 */
public class FragmentBase extends Fragment {
}
