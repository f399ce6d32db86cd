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
 * Watches the whole process through ProcessLifecycleOwner. Each return to the foreground asks for
 * a full-screen ad, unless a screen has set needToShow to false (one is already on its way).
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
