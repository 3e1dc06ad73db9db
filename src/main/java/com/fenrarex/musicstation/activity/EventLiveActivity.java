/*
 * Lists the lives held by the home request and turns a tap on a row's play, playback or push text
 * into a live request. The request answers through onHttpSucceed. A JSON answer is parsed into an
 * EventLive whose state picks an RTMP or HLS address for StreamPlayActivity, or, for a push,
 * starts Recorder's stream screen through liveStreamLauncher. When that screen returns RESULT_OK,
 * the live at livePosition is closed, and the close answer, like the first home load, refreshes
 * the list.
 */
package com.fenrarex.musicstation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.base.BaseActivity;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.EventLive;
import com.fenrarex.musicstation.network.KalleBase;
import com.fenrarex.musicstation.network.KalleHomeRequest;
import com.fenrarex.musicstation.network.util.ToastUtil;
import com.fenrarex.musicstation.recycler.adapter.EventLiveRecyclerViewAdapter;
import com.fenrarex.musicstation.recycler.event.RecyclerViewItemClickListener;
import com.fenrarex.recording.Recorder;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播活动: the lives of the home data. A viewer plays or plays back a live, its host pushes the
 * stream and closes the live when the stream screen returns RESULT_OK.
 */
public class EventLiveActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {

    private RecyclerView recyclerView;
    private EventLiveRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Owns the live list the adapter shows and sends every live request; each answer returns to
     * this activity's onHttpSucceed methods.
     */
    private KalleHomeRequest homeRequest;
    private ActivityResultLauncher<Intent> liveStreamLauncher;
    /**
     * Row whose push was last started. It is read only when the stream screen returns, so the
     * close goes to the live that was pushed.
     */
    private int livePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_live);
        homeRequest = new KalleHomeRequest(this);
        homeRequest.setResponseListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter holds the request's own list, so each refresh below needs only
        // notifyDataSetChanged.
        recyclerViewAdapter = new EventLiveRecyclerViewAdapter(this, homeRequest.getLiveList());
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.addOnItemTouchListener(new EventLiveClickListener(this, recyclerView));
        // Registered in onCreate because the activity result API requires registration before the
        // activity is started; the launcher is handed to Recorder when a push answer arrives.
        liveStreamLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                homeRequest.liveClose(livePosition);
            }
        });
        // Loaded last, once the listener and adapter exist, so the home_load answer has a list
        // view to refresh.
        homeRequest.loadHomeData();
    }

    /**
     * Static, with weak references, so this listener does not keep the activity or the view alive.
     */
    public static class EventLiveClickListener extends RecyclerViewItemClickListener {
        private final WeakReference<EventLiveActivity> activityWeakReference;
        private final WeakReference<RecyclerView> recyclerViewReference;

        EventLiveClickListener(EventLiveActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int x, int y) {
            // A missing activity, a row without an adapter position, or a holder of another type
            // ends the click here.
            final EventLiveActivity activity = activityWeakReference.get();
            final RecyclerView recyclerView = recyclerViewReference.get();
            final int position = viewHolder.getAdapterPosition();
            if (activity == null || position == RecyclerView.NO_POSITION
                    || !(viewHolder instanceof EventLiveRecyclerViewAdapter.EventLiveViewHolder)) return;
            View view = ((EventLiveRecyclerViewAdapter.EventLiveViewHolder) viewHolder).getHitView(recyclerView, x, y);
            if (view.getId() == R.id.live_play_text) {
                activity.homeRequest.livePlay(position);
            } else if (view.getId() == R.id.live_playback_text) {
                activity.homeRequest.livePlayback(position);
            } else if (view.getId() == R.id.live_push_text) {
                // Saved before the request so liveStreamLauncher's callback can close this row
                // once the push screen returns RESULT_OK.
                activity.livePosition = position;
                activity.homeRequest.liveStart(position);
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int x, int y) {

        }
    }

    private void launchStreamPlay(String videoUrl, String videoTitle) {
        Intent intent = new Intent(this, StreamPlayActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("TRANSITION", true);
        startActivity(intent);
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject json) {
        EventLive live = KalleHomeRequest.parseEventLive(json);
        // Stream name shared by the push and play addresses; liveId 7 with lastLogId 3 gives
        // market-event-7-3, played live from RtmpServer plus that name.
        String session = "market-event-" + live.getLiveId() + "-" + live.getLastLogId();
        // States are matched to the enum names ignoring case; a state that is neither leaves both
        // flags false.
        boolean started = CONST.EntityState.开始.toString().equalsIgnoreCase(live.getState());
        boolean ended = CONST.EntityState.结束.toString().equalsIgnoreCase(live.getState());
        if (requestType == CONST.HttpRequestType.event_live_start.ordinal()) {
            Recorder.videoStream(liveStreamLauncher, this, CONST.RtmpServer + session);
        } else if (requestType == CONST.HttpRequestType.event_live_play.ordinal()) {
            if (started) {
                launchStreamPlay(CONST.RtmpServer + session, live.getLiveName());
            } else if (ended) {
                // An ended live plays from its HLS .m3u8 recording; the playback branch below asks
                // for the .mpd file of the same name.
                launchStreamPlay(CONST.HlsServer + session + ".m3u8", live.getLiveName());
            } else {
                ToastUtil.show("直播尚未开始，没有资源");
            }
        } else if (requestType == CONST.HttpRequestType.event_live_playback.ordinal()) {
            if (ended) {
                launchStreamPlay(CONST.HlsServer + session + ".mpd", live.getLiveName());
            } else {
                ToastUtil.show("直播尚未开始，不能回放");
            }
        }
        // Runs after every JSON answer, whichever branch was taken.
        recyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpSucceed(int requestType) {
        // Both answers change the shared live list, so the whole list is redrawn.
        if (requestType == CONST.HttpRequestType.home_load.ordinal()
                || requestType == CONST.HttpRequestType.event_live_close.ordinal()) {
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray array) {

    }

    @Override
    public void onHttpSucceed(int requestType, int value) {

    }

    @Override
    public void onHttpSucceed(int requestType, String value) {

    }

    @Override
    public void onHttpFailed(int requestType) {

    }

    @Override
    public void onHttpFailed(int requestType, long value) {

    }
}
