/*
 * Hosts the home screen: six image buttons lead to settings, the photo, video and audio lists, a
 * connect screen or the system cast settings, while a native ad card loads in the background.
 * Media buttons record the chosen type in Utils.selection and the static status before opening
 * MediaListActivity, and MediaAdapter reads that selection to choose its layouts. Ad setup runs in
 * order: initNativeAdvanceAds hides the ad frame and registers the asset views, loadNativeAds
 * starts the request, and the load callback shows the frame and calls populateNativeAdView.
 * onDestroy destroys every loaded ad and clears the shared static reference when it points to one
 * of them.
 */
package com.callero.cromcast;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.callero.cromcast.help.HelperResizer;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Static handle to the ad last shown on this screen, reachable from other classes; onDestroy
     * clears it when it is one of this screen's ads.
     */
    public static UnifiedNativeAd unifiedNativeAd1;
    /**
     * Every ad delivered to the load callback, kept so onDestroy can release each one.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    public UnifiedNativeAdView nativeAdView;
    private FrameLayout flNativeAds;
    /**
     * Mirrors Utils.selection for the media type last opened from this screen; it stays 0 until a
     * media button is used.
     */
    public static int status = 0;

    ImageView audio, video, photo;
    ImageView cast, screenCast;
    ImageView backBtn;
    ImageView setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.needToShow = true;
        SplashActivity.checkADS = 0;

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backBtn = findViewById(R.id.back_btn);
        setting = findViewById(R.id.settings);
        cast = findViewById(R.id.cast_screen);
        screenCast = findViewById(R.id.screen_cast);
        photo = findViewById(R.id.photos);
        video = findViewById(R.id.videos);
        audio = findViewById(R.id.audios);

        // The settings and back icons start hidden, but back_lay's click handler below still
        // triggers onBackPressed.
        setting.setVisibility(View.INVISIBLE);
        backBtn.setVisibility(View.INVISIBLE);

        // Hides the ad frame and starts the ad request; the frame stays gone until an ad arrives.
        initNativeAdvanceAds();
        setSize();


        findViewById(R.id.back_lay).setOnClickListener(v -> onBackPressed());

        // All six buttons share onMainButtons, which works out which one was tapped from its
        // pressed state.
        setting.setOnClickListener(v -> onMainButtons());

        photo.setOnClickListener(v -> onMainButtons());
        video.setOnClickListener(v -> onMainButtons());
        audio.setOnClickListener(v -> onMainButtons());

        cast.setOnClickListener(v -> onMainButtons());
        screenCast.setOnClickListener(v -> onMainButtons());

    }

    /**
     * Checks each button's isPressed in a fixed order and acts on the first match. This relies on
     * the tapped view still reporting pressed when its click listener runs; if none does, nothing
     * happens.
     */
    private void onMainButtons() {
        if (setting.isPressed()) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (photo.isPressed()) {
            // Utils.selection must be set before MediaListActivity starts, since MediaAdapter
            // reads it to pick row layouts and binding rules.
            Utils.selection = Utils.PHOTOS;
            Intent intent = new Intent(MainActivity.this, MediaListActivity.class);
            status = Utils.PHOTOS;
            startActivity(intent);
        } else if (video.isPressed()) {
            Utils.selection = Utils.VIDEOS;
            Intent intent = new Intent(MainActivity.this, MediaListActivity.class);
            status = Utils.VIDEOS;
            startActivity(intent);
        } else if (audio.isPressed()) {
            Utils.selection = Utils.AUDIOS;
            Intent intent = new Intent(MainActivity.this, MediaListActivity.class);
            status = Utils.AUDIOS;
            startActivity(intent);
        } else if (cast.isPressed()) {

            startActivity(new Intent(MainActivity.this, ConnectActivity.class));
        } else if (screenCast.isPressed()) {
            try {
                // Some devices have no handler for ACTION_CAST_SETTINGS; the exception is turned
                // into a toast instead of a crash.
                startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Copies the screen size into HelperResizer's static fields, then sizes each view from fixed
     * layout dimensions, e.g. each of the three media tiles at 178 by 231.
     */
    private void setSize() {
        HelperResizer.width = getResources().getDisplayMetrics().widthPixels;
        HelperResizer.height = getResources().getDisplayMetrics().heightPixels;

        HelperResizer.setSize(findViewById(R.id.screen_cast), 64, 64, false);
        HelperResizer.setSize(findViewById(R.id.screen_cast), 926, 213, false);

        HelperResizer.setSize(findViewById(R.id.cl), 936, 481, false);

        HelperResizer.setSize(findViewById(R.id.photos), 178, 231, false);
        HelperResizer.setSize(findViewById(R.id.videos), 178, 231, false);
        HelperResizer.setSize(findViewById(R.id.audios), 178, 231, false);

        HelperResizer.setSize(findViewById(R.id.cast_screen), 64, 64, false);

        HelperResizer.setMargin(findViewById(R.id.title), 50, 0, 0, 0);
    }

    private void initNativeAdvanceAds() {

        flNativeAds = findViewById(R.id.flNativeAds);
        // Stays hidden until the loader finishes delivering an ad; if every load fails it remains
        // hidden.
        flNativeAds.setVisibility(View.GONE);

        nativeAdView = findViewById(R.id.ad_view);


        // Each asset view is registered on the UnifiedNativeAdView so the ads SDK can tie clicks
        // and impressions to it.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));

        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        loadNativeAds();

    }

    /**
     * Copies the ad's headline, body and call to action into the registered views, then shows or
     * hides the icon, star rating and advertiser depending on whether the ad supplies them.
     * setNativeAd comes only after every asset has been filled in.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        NativeAd.Image icon = nativeAd.getIcon();

        // Icon, star rating and advertiser are optional assets; INVISIBLE keeps their space in the
        // layout rather than collapsing it.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(nativeAd);


    }

    private void loadNativeAds() {

        // Ad videos are set to start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // The ad unit id is read from SplashActivity's static nativeid_Main_Activity field.
        AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeid_Main_Activity);
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Only the last callback of a batch, when isLoading is false, shows the
                        // card. That ad is also kept in the static unifiedNativeAd1 until this
                        // screen is destroyed.
                        mNativeAds.add(unifiedNativeAd);
                        if (adLoader.isLoading()) {

                            // The AdLoader is still loading ads.
                            // Expect more adLoaded or onAdFailedToLoad callbacks.
                        } else {
                            flNativeAds.setVisibility(View.VISIBLE);
                            // The AdLoader has finished loading ads.
                            unifiedNativeAd1 = unifiedNativeAd;
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failures are only logged and no new request is made, so the ad frame stays
                // hidden.
                Log.e("StartPage", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                if (adLoader.isLoading()) {
                    // The AdLoader is still loading ads.
                    // Expect more adLoaded or onAdFailedToLoad callbacks.
                } else {

                    // The AdLoader has finished loading ads.
                }
            }
        }).withNativeAdOptions(adOptions).build();

        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    @Override
    protected void onDestroy() {
        // Releases every loaded ad. The static reference is nulled only when it points at one of
        // these, so an ad stored there by another instance is left alone.
        for (UnifiedNativeAd ad : mNativeAds) ad.destroy();
        if (mNativeAds.contains(unifiedNativeAd1)) unifiedNativeAd1 = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), StartActivity.class));
        finish();
    }
}
