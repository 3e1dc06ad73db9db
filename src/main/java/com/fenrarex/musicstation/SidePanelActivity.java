/*
 * Displays the activity_side_panel layout and nothing more; it keeps no state and sets up no views
 * of its own.
 */
package com.fenrarex.musicstation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SidePanelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_panel);
    }
}
