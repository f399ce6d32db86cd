/*
 * Lists the device's photos, videos or audio tracks from MediaStore and passes a tapped item to
 * MediaPlayerActivity when TVConnectController reports a connection, or to ConnectActivity when it
 * does not. onCreate sizes the views, loads a banner and an interstitial ad, and builds the
 * adapter over the static filePaths and artistNames lists; read() then fills those lists. When an
 * interstitial has loaded, it is shown first and the next screen opens only after it closes, after
 * which a new ad is requested. onBackPressed keeps a press counter in SharedPreferences and opens
 * the star-rating dialog built by Continue() on some presses, with updateRatings tracking the
 * chosen star.
 */
package com.callero.cromcast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.callero.cromcast.help.HelperResizer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own MediaAdapter.OnItemClickListener, so a tap on a row reaches onItemClicked with
 * that row's file path.
 */
public class MediaListActivity extends AppCompatActivity implements MediaAdapter.OnItemClickListener {

    ImageView backBtn,setting;
    TextView title;
    RecyclerView rv;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Public and static, so other classes can read the loaded paths; onCreate replaces both lists
     * with new ones each time, and the adapter and read() work on those same instances.
     */
    public static List<String> filePaths;
    /**
     * Filled only for audio, in step with filePaths, so index n in both lists refers to the same
     * track.
     */
    public  static List<String> artistNames;
    ImageView cast,back;
    MediaAdapter adapter;

    InterstitialAd interstitialAd;
    boolean isFromlist =false;
    boolean isPlay = false;

    Dialog pwindow;

    ImageView star1,star2,star3,star4,star5;
    /**
     * Set by any star tap; rateNow does nothing beyond a toast until it is true.
     */
    boolean isRated = false;
    /**
     * Zero-based index of the last tapped star, from 0 for one star to 4 for five stars, written
     * by updateRatings.
     */
    int totalRatings = 0;
    /**
     * MyPrefs holds the rating state: key "yes" records that a rating was submitted, and key
     * "rate" counts back presses.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    boolean hasRated = false;
    Dialog rateDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        Help.FS(this);
        // Help's static width and height are set from the current display metrics here, before the
        // later calls into Help in this activity.
        Help.width = MediaListActivity.this.getResources().getDisplayMetrics().widthPixels;
        Help.height = MediaListActivity.this.getResources().getDisplayMetrics().heightPixels;
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // Set to true on every creation; the cast button sets it to false just before it shows an
        // interstitial.
        MyApplication.needToShow = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backBtn=findViewById(R.id.back_btn);
        setting=findViewById(R.id.settings);
        rv =findViewById(R.id.recycle_list);
        cast=findViewById(R.id.cast_screen);
        setting.setVisibility(View.GONE);
        back=findViewById(R.id.back_btn);
        title=findViewById(R.id.title);
        loadInterstitial();
        loadBanner();
        // The heading follows MainActivity.status, while the layout and the query below follow
        // Utils.selection; any other status leaves a single space as the title.
        if(MainActivity.status == Utils.PHOTOS)
        {
            title.setText("Photo");
        }else if(MainActivity.status == Utils.VIDEOS)
        {
            title.setText("Video");
        }else if(MainActivity.status == Utils.AUDIOS)
        {
            title.setText("Audio");
        }
        else
        {
            title.setText(" ");
        }

        if (TVConnectController.getInstance().isConnected())
        cast.setImageResource(R.drawable.cast);
        else
            cast.setImageResource(R.drawable.cast);

        setSize();
        filePaths = new ArrayList<>();
        artistNames = new ArrayList<>();

        // Audio rows use a one-column list, and photos and videos use a three-column grid.
        if (Utils.selection == Utils.AUDIOS){
            layoutManager = new LinearLayoutManager(this);
        }else{
            layoutManager = new GridLayoutManager(this, 3);
        }
        rv.setLayoutManager(layoutManager);

        // The audio constructor is also given artistNames; both constructors get the list
        // instances that read() fills later, so notifyDataSetChanged can show the new rows.
        if (Utils.selection == Utils.AUDIOS){
            adapter = new MediaAdapter(this, filePaths,artistNames, this);
        }else{
            adapter = new MediaAdapter(this, filePaths, this);
        }
        rv.setAdapter(adapter);

        cast.setOnClickListener(view -> {

            // With a loaded ad, CastActivity opens only from onAdClosed, which also requests the
            // next ad; without one, CastActivity opens at once.
            if (interstitialAd.isLoaded()) {

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        Intent intent = new Intent(MediaListActivity.this, CastActivity.class);
                        startActivity(intent);
                        loadInterstitial();
                    }
                });
                MyApplication.needToShow = false;
                interstitialAd.show();
            } else {
                Intent intent = new Intent(this, CastActivity.class);
                startActivity(intent);
            }

        });


        findViewById(R.id.back_lay).setOnClickListener(view -> onBackPressed());

        // Runs after rv has its adapter, so each notifyDataSetChanged in read() reaches the
        // attached adapter.
        read();
    }

    /**
     * Picks the MediaStore collection from Utils.selection, falling back to audio, and appends
     * each row's DATA path and, for audio, its ARTIST to the shared lists.
     */
    private void read() {

        Uri uri;
        if (Utils.selection == Utils.PHOTOS)
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        else if (Utils.selection == Utils.VIDEOS)
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        else
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // A null projection returns all columns, which the DATA and ARTIST lookups below need; no
        // selection or sort order is given.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                // newest entries first
                cursor.moveToLast();
                // Walking from the last row back to the first reverses the provider's order, so
                // rows A, B, C become C, B, A. With no rows, the first getString throws and the
                // catch leaves the lists empty.
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    filePaths.add(path);
                    if (Utils.selection == Utils.AUDIOS) {
                        String artistName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        artistNames.add(artistName);
                    }
                    // Called once per row, so n items cause n full adapter refreshes.
                    adapter.notifyDataSetChanged();
                } while (cursor.moveToPrevious());
            } catch (Exception e) {
                // An exception during the walk stops it, and the rows added before it stay in the
                // lists.
                e.printStackTrace();

            }
        }
        // Reached after the try block, so the cursor is closed whether or not the walk threw.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onItemClicked(String filePath) {
        // The last segment becomes the title; for example, /sdcard/DCIM/a.jpg gives a.jpg.
        String []splits = filePath.split("/");
        if (TVConnectController.getInstance().isConnected()){
            Intent intent = new Intent(this, MediaPlayerActivity.class);
            intent.putExtra(Utils.media_path, filePath);
            intent.putExtra(Utils.media_title, splits[splits.length- 1]);
            // Starts as the audio handler type and is replaced for photos and videos.
            String handlerType = Utils.offlineAudio;
            if (Utils.selection == Utils.PHOTOS)
                handlerType = Utils.offlinePhoto;
            else if (Utils.selection == Utils.VIDEOS)
                handlerType = Utils.offlineVideo;

            intent.putExtra(Utils.type, handlerType);
            // Audio sends the literal "audio" as its thumbnail, while photos and videos send their
            // own path.
            intent.putExtra(Utils.media_thumb, (Utils.selection == Utils.AUDIOS ? "audio" : filePath));
            // indexOf returns the first matching index, so a duplicated path maps to its first
            // occurrence, and a path not in the list gives -1.
            intent.putExtra(Utils.position,filePaths.indexOf(filePath));
            startActivity(intent);

        }
        else {
            // When not connected, the same interstitial-then-open pattern as the cast button leads
            // to ConnectActivity.
            if (interstitialAd.isLoaded()) {

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        Intent intent = new Intent(MediaListActivity.this, ConnectActivity.class);
                        startActivity(intent);
                        loadInterstitial();
                    }
                });

                interstitialAd.show();
            } else {
                Intent intent = new Intent(this, ConnectActivity.class);
                startActivity(intent);
            }
        }

    }
    /**
     * HelperResizer gets the screen's pixel size before it resizes the back and cast icons and
     * sets the left margin of back_lay.
     */
    private void setSize() {
        HelperResizer.width = MediaListActivity.this.getResources().getDisplayMetrics().widthPixels;
        HelperResizer.height = MediaListActivity.this.getResources().getDisplayMetrics().heightPixels;
        HelperResizer.setSize(findViewById(R.id.back_btn), 50, 50, false);
        HelperResizer.setSize(findViewById(R.id.cast_screen), 64, 64, false);
        HelperResizer.setMargin(findViewById(R.id.back_lay),40,0,0,0);
    }
    /**
     * Each call replaces interstitialAd with a fresh, unloaded instance that uses SplashActivity's
     * ad unit id and a ConsentSDK request; it runs in onCreate and again in each onAdClosed.
     */
    void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_Media_List);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

    }
    private FrameLayout adContainerView;
    AdView adView;
    /**
     * The AdView is added to ad_view_container and given its adaptive size before loadAd; layADs
     * is made as tall as the banner.
     */
    private void loadBanner() {

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_Media_List);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // AdSize.getHeight is in dp, and it goes through HelperResizer.convertDpToPixel before it
        // becomes the pixel height of layADs.
        findViewById(R.id.layADs).getLayoutParams().height = (int) HelperResizer.convertDpToPixel(adSize.getHeight(), MediaListActivity.this);

        adView.loadAd(ConsentSDK.getAdRequest(this));

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The width is turned into dp for the adaptive banner, and the int cast truncates it; for
        // example, 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Builds a rating dialog that can't be cancelled with back or an outside tap. It shows a
     * Glide-loaded animation first, swaps in the rating layout after a delay, wires the five stars
     * and the two buttons, then shows the dialog.
     */
    public void Continue() {
        pwindow = new Dialog(MediaListActivity.this, R.style.MaterialDialogSheet);
        pwindow.setContentView(R.layout.rate_dialog);
        pwindow.setCancelable(false);
        ImageView rateNow = pwindow.findViewById(R.id.ratenow);
        ImageView notNow = pwindow.findViewById(R.id.notnow);
        LinearLayout linearLayout = pwindow.findViewById(R.id.popuplay);
        star1 = pwindow.findViewById(R.id.star1);
        star2 = pwindow.findViewById(R.id.star2);
        star3 = pwindow.findViewById(R.id.star3);
        star4 = pwindow.findViewById(R.id.star4);
        star5 = pwindow.findViewById(R.id.star5);

        // Cleared first so that repeated calls don't append duplicate stars; updateRatings relies
        // on indexes 0 to 4 matching star1 to star5.
        ratingStars.clear();
        ratingStars.add(star1);
        ratingStars.add(star2);
        ratingStars.add(star3);
        ratingStars.add(star4);
        ratingStars.add(star5);


        ImageView loadingGIF = pwindow.findViewById(R.id.mygif);

        // The pixel sizes for the panel, buttons and stars are handed to ResizeUtils, and the
        // margins to Help.
        ResizeUtils.SetUILinearVivo(MediaListActivity.this, linearLayout, 860, 950);
        ResizeUtils.SetUILinear(MediaListActivity.this, rateNow, 320, 100);
        ResizeUtils.SetUILinear(MediaListActivity.this, notNow, 320, 100);
        ResizeUtils.SetUILinear(MediaListActivity.this, star1, 80, 76);
        ResizeUtils.SetUILinear(MediaListActivity.this, star2, 80, 76);
        ResizeUtils.SetUILinear(MediaListActivity.this, star3, 80, 76);
        ResizeUtils.SetUILinear(MediaListActivity.this, star4, 80, 76);
        ResizeUtils.SetUILinear(MediaListActivity.this, star5, 80, 76);

        LinearLayout linearbtm = pwindow.findViewById(R.id.btm);
        Help.setMargin(rateNow,0,0,30,0,true);
        Help.setMargin(notNow,30,0,0,0,true);
        Help.setMargin(linearbtm,0,0,0,30,false);
        ResizeUtils.SetUILinear(MediaListActivity.this, pwindow.findViewById(R.id.starlayout), 500, 120);

        final ImageView mygif = pwindow.findViewById(R.id.mygif);
        Glide.with(this)
                .load(R.drawable.poprate)
                .into(mygif);
        // After 2600 ms, the animation is hidden and linear_rate is shown, so the stars and
        // buttons appear only then.
        final Handler h2 = new Handler();
        h2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mygif.setVisibility(View.GONE);
                pwindow.findViewById(R.id.linear_rate).setVisibility(View.VISIBLE);
            }
        }, 2600);
        // If the asset opens, a second timer hides mygif again at 3000 ms; any failure is ignored,
        // and only the 2600 ms step applies.
        try {
            InputStream istr = getAssets().open("rate_animation.gif");
            byte[] bytes = new byte[istr.available()];
            istr.read(bytes);
            istr.close();

            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mygif.setVisibility(View.GONE);
                }
            }, 3000);


        } catch (Exception e) {

        }

        // Each star passes its zero-based index, so star1 sends 0 and star5 sends 4.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRatings(0);
                isRated = true;
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRatings(1);
                isRated = true;
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRatings(2);
                isRated = true;
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRatings(3);
                isRated = true;
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRatings(4);
                isRated = true;
            }
        });
        // Once a star is chosen, every branch below dismisses the dialog and opens this package's
        // store page, after "yes" is stored as true and "rate" as 1.
        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRated) {
                    hasRated = true;
                    // With "yes" stored as true, later back presses skip the dialog and go
                    // straight to MainActivity.
                    editor.putBoolean("yes", true);
                    editor.putInt("rate", 1);
                    editor.apply();
                    editor.commit();
                    // totalRatings is zero-based, so > 1 means three stars or more and > 3 means
                    // five stars.
                    if (totalRatings > 1) {
                        try {
                            Boolean check = sharedpreferences.getBoolean("yes", true);
                            if (!check) {
                                int i = sharedpreferences.getInt("rate", 1);
                                if (i % 1 == 0) {
                                    editor.putBoolean("yes", true);
                                    editor.putInt("rate", 1);
                                    editor.apply();
                                    editor.commit();
                                    pwindow.dismiss();
                                    try {
                                        // The market: URI is tried first; if no app handles it,
                                        // startActivity throws ActivityNotFoundException and the
                                        // http store page is opened instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                    } catch (Exception e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                    }
                                    Toast.makeText(getApplicationContext(), "Thank you For Your Valuable Feedback", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                    finish();
                                    i++;
                                    editor.putInt("rate", i);
                                    editor.apply();
                                    editor.commit();
                                } else {
                                    editor.apply();
                                    editor.commit();
                                    pwindow.dismiss();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                    } catch (Exception e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                    }
                                }
                            } else {
                                editor.apply();
                                editor.commit();
                                pwindow.dismiss();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                } catch (Exception e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        } catch (Exception e) {

                        }

                    } else {
                        if (totalRatings > 3) {
                            editor.putBoolean("yes", true);
                            editor.putInt("rate", 1);
                            editor.apply();
                            editor.commit();
                            pwindow.dismiss();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (Exception e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        } else {
                            editor.putBoolean("yes", true);
                            editor.putInt("rate", 1);
                            editor.apply();
                            editor.commit();
                            pwindow.dismiss();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (Exception e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        }
                    }

                } else {
                    // With no star chosen, only a toast appears and the dialog stays open.
                    Toast.makeText(getApplicationContext(), "Please give stars and then click on Submit..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Leaves for MainActivity without setting "yes", so the back-press counter keeps running
        // and the dialog returns later.
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwindow.dismiss();
                startActivity(new Intent(MediaListActivity.this, MainActivity.class));
                finish();
            }
        });
        pwindow.show();
    }

    /**
     * Filled by Continue() in star1 to star5 order; updateRatings reads it by index.
     */
    ArrayList<ImageView> ratingStars = new ArrayList<>();

    /**
     * Every star at an index up to rating is shown as pressed and the rest as unpressed; for
     * example, rating 2 presses the first three stars and leaves two unpressed.
     */
    public void updateRatings(int rating) {
        totalRatings = rating;
        for (int i = 0; i < ratingStars.size(); i++) {
            if (i <= rating) {
                ratingStars.get(i).setImageResource(R.drawable.star_pressed);
            } else {
                ratingStars.get(i).setImageResource(R.drawable.star_unpressed);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // The keep-screen-on flag is cleared before either branch leaves or opens the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Defaults to false, so a user who has never submitted a rating enters the counting
        // branch.
        boolean check = sharedpreferences.getBoolean("yes", false);
        if (!check) {
            // ask for a rating on every third back press until the user has rated
            int i = sharedpreferences.getInt("rate", 0);
            // "rate" starts at 0, so the first press shows the dialog and stores 1; presses
            // reading 1 and 2 return to MainActivity, and the press reading 3 shows the dialog
            // again.
            if (i % 3 == 0) {
                Continue();
                i++;
                editor.putInt("rate", i);
                editor.apply();
                editor.commit();
                // Returns without finishing, so the activity stays open under the dialog and is
                // left through its buttons.
                return;
            } else {
                i++;
                editor.putInt("rate", i);
                editor.apply();
                editor.commit();
                // Instead of the default back behaviour, MainActivity is started and this activity
                // finishes.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }
}
