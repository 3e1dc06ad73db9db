package com.fenrarex.musicstation.activity;

import com.fenrarex.musicstation.activity.base.BaseActivity;

/**
 * 搜索, opened from the home tab's search bar.
 */
public class SearchActivity extends BaseActivity {
}
