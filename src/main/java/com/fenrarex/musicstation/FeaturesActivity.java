package com.fenrarex.musicstation;

import com.fenrarex.musicstation.activity.base.BaseActivity;

/**
 * 全部功能, opened from the home tab's feature entries.
 */
public class FeaturesActivity extends BaseActivity {
}
