// Stand-in for the camera RTMP live-streaming library (com.fenrarex.recording.Recorder):
// opens StreamActivity, a plain screen that shows the push URL, instead of capturing and pushing video.
package com.fenrarex.recording;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

public class Recorder {

    public static final String EXTRA_RTMP_URL = "rtmpUrl";

    public static void videoStream(ActivityResultLauncher<Intent> launcher, Context context, String rtmpUrl) {
        Intent intent = new Intent(context, StreamActivity.class);
        intent.putExtra(EXTRA_RTMP_URL, rtmpUrl);
        launcher.launch(intent);
    }
}
