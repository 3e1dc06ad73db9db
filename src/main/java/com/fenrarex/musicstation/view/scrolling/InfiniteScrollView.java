/*
 * Advances a RecyclerView one item at a time. start posts a runnable on the view's handler, and
 * each run moves past the first visible item and reposts itself three seconds later.
 */
package com.fenrarex.musicstation.view.scrolling;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that, once started, scrolls on to its next item every few seconds.
 */
public class InfiniteScrollView extends RecyclerView {

    private static final long STEP_DELAY = 3000;

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            step();
            postDelayed(this, STEP_DELAY);
        }
    };

    public InfiniteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing first keeps repeated start calls from chaining several runnables.
        removeCallbacks(stepRunnable);
        postDelayed(stepRunnable, STEP_DELAY);
    }

    private void step() {
        Adapter<?> adapter = getAdapter();
        // Without an adapter, items or a LinearLayoutManager there is nothing to step, though the
        // runnable still reposts.
        if (adapter == null || adapter.getItemCount() == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int next = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() + 1;
        // Past the last item the view jumps back to position 0 without animation.
        if (next >= adapter.getItemCount()) {
            scrollToPosition(0);
        } else {
            smoothScrollToPosition(next);
        }
    }
}
