package com.fenrarex.musicstation.activity;

import com.fenrarex.musicstation.activity.base.BaseActivity;

/**
 * 置换, opened from the home tab's shortcut bar.
 */
public class ExchangeActivity extends BaseActivity {
}
