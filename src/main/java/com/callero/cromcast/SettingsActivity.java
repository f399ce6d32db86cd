/*
 * Sets up a full-screen settings page under the shared header, titled Settings with the header's
 * settings and cast icons hidden, and finishes when the back control is tapped.
 */
package com.callero.cromcast;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A plain screen under the shared header; its back closes it.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Help.FS(this);
        // Arms MyApplication so that leaving the app from this screen and coming back loads an
        // interstitial.
        MyApplication.needToShow = true;
        ((TextView) findViewById(R.id.title)).setText("Settings");
        // INVISIBLE rather than GONE, so the hidden icons keep their space in the header row.
        findViewById(R.id.settings).setVisibility(View.INVISIBLE);
        findViewById(R.id.cast_screen).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_lay).setOnClickListener(v -> finish());
    }
}
