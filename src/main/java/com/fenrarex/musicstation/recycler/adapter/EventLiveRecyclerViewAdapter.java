/*
 * Shows live events as rows with a name, a status message derived from the event state, and one of
 * two control groups. The current user id from AppConfig decides the group: the event's host sees
 * stream controls, everyone else sees apply controls, with the apply button enabled depending on
 * the event's member user id. getHitView maps a touch to whichever of the four action texts it
 * hits, so click handling can tell them apart. Local ids serve as stable item ids.
 */
package com.fenrarex.musicstation.recycler.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.EventLive;
import com.fenrarex.musicstation.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class EventLiveRecyclerViewAdapter extends RecyclerView.Adapter<EventLiveRecyclerViewAdapter.EventLiveViewHolder> {

    private WeakReference<Context> contextWeakReference;
    private List<EventLive> eventLiveList;

    public EventLiveRecyclerViewAdapter(Context context, List<EventLive> eventLiveList) {
        contextWeakReference = new WeakReference<>(context);
        this.eventLiveList = eventLiveList;
        setHasStableIds(true);
    }

    public EventLiveViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Always inflates the same layout; viewType is only stored in the holder and keeps
        // RecyclerView's default of 0, since getItemViewType is not overridden.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_event_live_item, parent, false);
        return new EventLiveViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(EventLiveViewHolder holder, int position) {

        final EventLive eventLive = eventLiveList.get(position);
        holder.liveNameText.setText(eventLive.getLiveName());

        // States are matched case-insensitively against the two EntityState constant names; any
        // other value, null included, falls through to the not-yet-started message.
        if (CONST.EntityState.结束.toString().equalsIgnoreCase(eventLive.getState())) {
            holder.descriptionText.setText("直播已经结束，欢迎回放");

        } else if (CONST.EntityState.开始.toString().equalsIgnoreCase(eventLive.getState())) {
            holder.descriptionText.setText("直播已经开始，欢迎参加");

        } else {
            holder.descriptionText.setText("直播尚未开始，欢迎报名");
        }

        // An empty stored user id is the default from AppConfig.get; the host gets the stream
        // controls and never the apply button.
        if (eventLive.getHostId().equalsIgnoreCase(AppConfig.get("userId", ""))) {
            holder.applyControlLayout.setVisibility(View.GONE);
            holder.streamControlLayout.setVisibility(View.VISIBLE);

        } else {

            // The apply text is enabled only when a member user id is present and differs from the
            // current user: an empty id disables it, the current user's own id disables it, and
            // any other id enables it.
            holder.liveApplyText.setEnabled(!TextUtils.isEmpty(eventLive.getMemberUserId())
                    && !eventLive.getMemberUserId().equalsIgnoreCase(AppConfig.get("userId", "")));

            // Both layouts are set on every bind so a recycled holder never shows the previous
            // row's control group.
            holder.applyControlLayout.setVisibility(View.VISIBLE);
            holder.streamControlLayout.setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return eventLiveList.size();
    }

    public static class EventLiveViewHolder extends RecyclerView.ViewHolder {
        View view;
        int viewType;

        TextView liveNameText;
        TextView descriptionText;
        LinearLayout applyControlLayout;
        LinearLayout streamControlLayout;
        public TextView liveApplyText;
        public TextView livePlayText;
        public TextView livePlayBackText;
        public TextView livePushText;

        EventLiveViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;

            liveNameText = view.findViewById(R.id.live_name_text);
            descriptionText = view.findViewById(R.id.description_text);
            applyControlLayout = view.findViewById(R.id.apply_control_layout);
            streamControlLayout = view.findViewById(R.id.stream_control_layout);
            liveApplyText = view.findViewById(R.id.live_apply_text);
            livePlayText = view.findViewById(R.id.live_play_text);
            livePlayBackText = view.findViewById(R.id.live_playback_text);
            livePushText = view.findViewById(R.id.live_push_text);
        }

        /**
         * Checks run in a fixed order and the first hit wins; a touch outside all four texts
         * returns the whole row.
         */
        public View getHitView(View parentView, int xInParent, int yInParent) {

            if (ViewUtils.isTouchInView(parentView, liveApplyText, xInParent, yInParent)) {
                return liveApplyText;

            } else if (ViewUtils.isTouchInView(parentView, livePlayText, xInParent, yInParent)) {
                return livePlayText;

            } else if (ViewUtils.isTouchInView(parentView, livePlayBackText, xInParent, yInParent)) {
                return livePlayBackText;

            } else if (ViewUtils.isTouchInView(parentView, livePushText, xInParent, yInParent)) {
                return livePushText;

            } else {
                return itemView;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Stable id for the row, as enabled in the constructor.
        return eventLiveList.get(position).getLocalId();
    }

}
