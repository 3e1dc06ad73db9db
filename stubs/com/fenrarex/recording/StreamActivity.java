// Stand-in for the streaming library's live camera screen: shows the RTMP push URL and a button that
// ends the "stream" with RESULT_OK. No camera capture and no RTMP push.
package com.fenrarex.recording;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class StreamActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView urlText = new TextView(this);
        urlText.setTag("stream_url");
        urlText.setText(getIntent().getStringExtra(Recorder.EXTRA_RTMP_URL));
        layout.addView(urlText);

        Button stopButton = new Button(this);
        stopButton.setTag("stream_stop");
        stopButton.setText("结束直播");
        stopButton.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(stopButton);
        setContentView(layout);
    }
}
