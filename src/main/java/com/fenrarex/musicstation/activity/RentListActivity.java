package com.fenrarex.musicstation.activity;

import com.fenrarex.musicstation.activity.base.BaseActivity;

/**
 * 出租列表, opened from the home tab's rent entries.
 */
public class RentListActivity extends BaseActivity {
}
