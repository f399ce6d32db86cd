package com.callero.cromcast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher screen. It holds the ad unit ids the other screens load from, shows the app name
 * for a moment and then hands over to StartActivity.
 */
public class SplashActivity extends AppCompatActivity {
    public static int checkADS = 0;
    public static String nativeid_Main_Activity = "ca-app-pub-3940256099942544/2247696110";
    public static String fullscreen_Media_List = "ca-app-pub-3940256099942544/1033173712";
    public static String banner_Media_List = "ca-app-pub-3940256099942544/6300978111";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Help.FS(this);
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, StartActivity.class));
            finish();
        }, 1500);
    }
}
