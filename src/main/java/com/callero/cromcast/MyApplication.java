package com.callero.cromcast;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Watches the whole process through ProcessLifecycleOwner. A return to the foreground asks for a
 * full-screen ad while needToShow is true: every screen sets it on opening, and a screen that
 * shows an ad of its own clears it first. It starts false, so the launch itself shows none.
 */
public class MyApplication extends Application implements LifecycleObserver {
    public static boolean needToShow = false;
    InterstitialAd foregroundAd;

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        if (!needToShow) {
            return;
        }
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(SplashActivity.fullscreen_Media_List);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.show();
            }
        });
        ad.loadAd(ConsentSDK.getAdRequest(this));
        foregroundAd = ad;
    }
}
