/*
 * Feeds notices to a RecyclerView as single text rows. The item count is the list size, or
 * Integer.MAX_VALUE once setScrollable(true) is called. onBindViewHolder maps any position back
 * onto the list with a modulo, so rows repeat in list order.
 */
package com.fenrarex.musicstation.view.scrolling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.model.NotifyItem;

import java.util.List;

/**
 * One line of text per notice. When scrollable the list repeats without end: every position
 * wraps onto the list.
 */
public class InfiniteScrollAdapter extends RecyclerView.Adapter<InfiniteScrollAdapter.NotifyViewHolder> {

    private final Context context;
    private final List<NotifyItem> notifyItems;
    private boolean scrollable;

    public InfiniteScrollAdapter(Context context, List<NotifyItem> notifyItems) {
        this.context = context;
        this.notifyItems = notifyItems;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        // The item count depends on the flag, so the whole list is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NotifyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotifyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_notify_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NotifyViewHolder holder, int position) {
        // For three notices, position 7 binds 7 % 3 = 1, the second notice.
        holder.notifyText.setText(notifyItems.get(position % notifyItems.size()).getText());
    }

    @Override
    public int getItemCount() {
        // An empty list reports no items even when scrollable, so the modulo above never divides
        // by zero.
        if (notifyItems.isEmpty()) {
            return 0;
        }
        return scrollable ? Integer.MAX_VALUE : notifyItems.size();
    }

    static class NotifyViewHolder extends RecyclerView.ViewHolder {
        final TextView notifyText;

        NotifyViewHolder(View view) {
            super(view);
            notifyText = view.findViewById(R.id.notify_text);
        }
    }
}
