/*
 * Guards the way into MainActivity behind READ_EXTERNAL_STORAGE. A tap on start opens the menu at
 * once when the permission is already held, and otherwise requests it. onRequestPermissionsResult
 * then opens the menu only when this request's first result is a grant, so a denial leaves the
 * user on this screen. Back leads to ExitActivity. Both ways out finish this screen.
 */
package com.callero.cromcast;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * First screen after the splash. Start opens the main menu, asking first for the storage
 * permission the media lists need; back leaves through ExitActivity.
 */
public class StartActivity extends AppCompatActivity {
    /**
     * Tags this screen's request so onRequestPermissionsResult can tell its answer apart;
     * StartFlowTest passes 1 by hand for this reason.
     */
    private static final int STORAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Help.FS(this);
        MyApplication.needToShow = true;

        findViewById(R.id.start_btn).setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openMain();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request delivers an empty grantResults, which fails the length check, so
        // nothing opens and no index error occurs.
        if (requestCode == STORAGE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openMain();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
