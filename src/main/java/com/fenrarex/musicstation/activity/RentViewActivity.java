package com.fenrarex.musicstation.activity;

import com.fenrarex.musicstation.activity.base.BaseActivity;

/**
 * 出租详情, opened with the "selling" extra from a home tab rent item.
 */
public class RentViewActivity extends BaseActivity {
}
