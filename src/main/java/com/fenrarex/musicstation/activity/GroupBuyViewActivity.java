package com.fenrarex.musicstation.activity;

import com.fenrarex.musicstation.activity.base.BaseActivity;

/**
 * 团购, opened from the home tab's group-buy entries.
 */
public class GroupBuyViewActivity extends BaseActivity {
}
