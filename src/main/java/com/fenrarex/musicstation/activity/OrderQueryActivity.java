/*
 * Shows the activity_order_query layout and has no logic, requests or listeners of its own.
 */
package com.fenrarex.musicstation.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrarex.musicstation.R;

public class OrderQueryActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_query);
    }

}
