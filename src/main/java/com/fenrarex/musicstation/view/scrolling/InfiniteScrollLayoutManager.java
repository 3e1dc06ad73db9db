/*
 * A LinearLayoutManager fixed to non-reversed layout; callers choose only the orientation.
 */
package com.fenrarex.musicstation.view.scrolling;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The layout manager of an InfiniteScrollView.
 */
public class InfiniteScrollLayoutManager extends LinearLayoutManager {

    public InfiniteScrollLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }
}
