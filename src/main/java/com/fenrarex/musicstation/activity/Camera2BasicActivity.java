/*
 * Hosts the camera screen: it sets up the toolbar and places Camera2BasicFragment in the
 * container.
 */
package com.fenrarex.musicstation.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.base.BaseActivity;

public class Camera2BasicActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera2_basic);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setOverflowIcon(getDrawable(R.drawable.icon_menu_overflow_dark));
    setSupportActionBar(toolbar);
    // The fragment is added only on first creation; after recreation the fragment manager restores
    // the one already there.
    if (null == savedInstanceState) {
      getSupportFragmentManager().beginTransaction()
              .replace(R.id.container, Camera2BasicFragment.newInstance())
              .commit();
    }
  }

}
