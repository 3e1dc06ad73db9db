package com.fenrarex.musicstation.activity;

import com.fenrarex.musicstation.activity.base.BaseActivity;

/**
 * 门店列表, opened from the home tab's repair shortcut and its map section.
 */
public class ShopListActivity extends BaseActivity {
}
