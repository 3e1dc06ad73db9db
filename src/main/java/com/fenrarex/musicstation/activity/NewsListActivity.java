package com.fenrarex.musicstation.activity;

import com.fenrarex.musicstation.activity.base.BaseActivity;

/**
 * 资讯列表, opened from the home tab's news section.
 */
public class NewsListActivity extends BaseActivity {
}
