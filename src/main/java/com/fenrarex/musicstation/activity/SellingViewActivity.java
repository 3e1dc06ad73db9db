package com.fenrarex.musicstation.activity;

import com.fenrarex.musicstation.activity.base.BaseActivity;

/**
 * 商品详情, opened with the "selling" extra from a home tab sale item.
 */
public class SellingViewActivity extends BaseActivity {
}
