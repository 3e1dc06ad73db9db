package com.fenrarex.musicstation.activity;

import com.fenrarex.musicstation.activity.base.BaseActivity;

/**
 * 资讯详情, opened with the "news" extra from a home tab news row.
 */
public class NewsActivity extends BaseActivity {
}
