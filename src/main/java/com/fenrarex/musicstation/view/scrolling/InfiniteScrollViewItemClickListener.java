package com.fenrarex.musicstation.view.scrolling;

import com.fenrarex.musicstation.recycler.event.RecyclerViewItemClickListener;

/**
 * Item taps on an InfiniteScrollView; positions may exceed the list size and wrap onto it.
 */
public abstract class InfiniteScrollViewItemClickListener extends RecyclerViewItemClickListener {

    public InfiniteScrollViewItemClickListener(InfiniteScrollView infiniteScrollView) {
        super(infiniteScrollView);
    }
}
