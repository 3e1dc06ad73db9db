/*
 * Feeds every touch the RecyclerView sees into a GestureDetector and turns its taps and long
 * presses into calls for the row under the finger. Subclasses implement the two item callbacks.
 * The detector's listener finds the row with findViewHolder and passes the touch point truncated
 * to int.
 */
package com.fenrarex.musicstation.recycler.event;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a row into onItemClick and a long press into onItemLongClick. x and y are the
 * touch point in the RecyclerView's coordinates. Touches are never intercepted, so the rows'
 * own views still get them.
 */
public abstract class RecyclerViewItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;

    public RecyclerViewItemClickListener(final RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder viewHolder = findViewHolder(recyclerView, e);
                // A tap on empty space between or below the rows is not reported, and false is
                // returned to the detector.
                if (viewHolder == null) return false;
                onItemClick(viewHolder, (int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder viewHolder = findViewHolder(recyclerView, e);
                if (viewHolder != null) onItemLongClick(viewHolder, (int) e.getX(), (int) e.getY());
            }
        });
    }

    private static RecyclerView.ViewHolder findViewHolder(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // findChildViewUnder gives null when no child covers the point, and that null is passed on
        // instead of a holder.
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder, int x, int y);

    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder, int x, int y);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Every event goes to the detector here, because returning false means onTouchEvent is
        // never called for this listener. The detector needs the whole down, move and up sequence
        // to recognise taps and long presses.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
