package com.fenrarex.musicstation.activity;

import com.fenrarex.musicstation.activity.base.BaseActivity;

/**
 * 直播播放, opened with the "videoUrl" and "videoTitle" extras.
 */
public class StreamPlayActivity extends BaseActivity {
}
