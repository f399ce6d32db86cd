/*
 * Shows an exit screen that plays an animated image and, after a fixed delay, swaps it for a
 * five-star rating panel with Exit, Not now and Rate now buttons. View sizes and margins are set
 * from fixed layout numbers through HelperResizer, ResizeUtils and Help before any interaction is
 * possible. Star taps go through PressClick, which records that a rating was chosen and repaints
 * all five stars. Rate now reads that shared state to either open the store listing or ask for a
 * rating first. Exit and Not now both close every activity of the task.
 */
package com.callero.cromcast;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.callero.cromcast.help.HelperResizer;

public class ExitActivity extends AppCompatActivity {
    ImageView exitButton;
    private boolean IsFirstDone=false;
    /**
     * Holds the PriorityValue passed by the last PressClick call; 1 makes Rate now open the store
     * listing, any other value shows a thank-you toast instead.
     */
    int ratePriority;
    LinearLayout btm;
    ImageView star1,star2,star3,star4,star5;

    /**
     * Drawable ids that PressClick swaps in to show empty and filled stars.
     */
    int starUnpressed=R.drawable.star_unpressed;
    int starPressed=R.drawable.star_pressed;
    /**
     * Set to 1 by PressClick; while it is still 0, Rate now only asks the user to pick stars
     * first.
     */
    int rateChosen=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Hides the status bar so the exit screen draws full screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setSize();
        MyApplication.needToShow = true;

        exitButton = findViewById(R.id.exit_btn);

        Help.FS(this);
        // Stores the screen size in Help's static fields ahead of the Help.setMargin calls below.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;

        exitButton.setOnClickListener(v -> {
            // finishAffinity closes this activity and every activity below it in the same task, so
            // the app's screens are all dismissed at once.
            finishAffinity();
            try {
                finishAffinity();
            } catch (Exception e) {
            }
        });

        LinearLayout popuplay=findViewById(R.id.popuplay);
        LinearLayout title=findViewById(R.id.title);

        ImageView notnow=findViewById(R.id.notnow);
        ImageView ratenow=findViewById(R.id.ratenow);

        ImageView mygif = findViewById(R.id.mygif);

        btm=findViewById(R.id.btm);
        star1=findViewById(R.id.star1);
        star2=findViewById(R.id.star2);
        star3=findViewById(R.id.star3);
        star4=findViewById(R.id.star4);
        star5=findViewById(R.id.star5);


        // Width and height arguments are fixed layout dimensions handed to ResizeUtils, e.g. 1080
        // by 850 for the popup and 80 by 76 for each star.
        ResizeUtils.SetUILinearVivo(this, popuplay,1080,850);
        ResizeUtils.SetUILinearVivo(this, title,672,448);

        ResizeUtils.SetUILinear(this,notnow,320,100);
        ResizeUtils.SetUILinear(this,ratenow,320,100);

        ResizeUtils.SetUILinear(this,star1,80,76);
        ResizeUtils.SetUILinear(this,star2,80,76);
        ResizeUtils.SetUILinear(this,star3,80,76);
        ResizeUtils.SetUILinear(this,star4,80,76);
        ResizeUtils.SetUILinear(this,star5,80,76);

        Help.setMargin(ratenow,0,0,30,0,true);
        Help.setMargin(notnow,30,0,0,0,true);

        Help.setMargin(btm,0,0,0,0,false);
        Help.setMargin(popuplay,0,100,0,30,false);

        ResizeUtils.SetUILinear(this,findViewById(R.id.starlayout),500,120);


        // Glide plays the raterate drawable in mygif; the delayed runnable below hides it after
        // 2600 ms.
        Glide.with(this).load(R.drawable.raterate).into(mygif);

        // Swap the animation for the rating panel once it has played
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs on the looper of the thread that created the Handler, here the main thread,
                // 2.6 seconds after onCreate, so the rating panel only appears once the animation
                // has had that long.
                mygif.setVisibility(View.GONE);
                findViewById(R.id.linear_rate).setVisibility(View.VISIBLE);
            }
        },2600);

        notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any star tap sets rateChosen, so at least one star must be tapped first. Every
                // star handler passes 1 as the priority, so once a star is chosen this leads to
                // the store.
                if(rateChosen==1){

                    if(ratePriority==1){
                        try {
                            // Tries the market: scheme first; if no app handles it, startActivity
                            // throws and the web URL for the same package id is opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }

                    }else{
                        Toast.makeText(ExitActivity.this, "Thank you for your Feedback !", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(ExitActivity.this, "Please choose proper rating before rate now", Toast.LENGTH_SHORT).show();
                }
            }
        });

        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping star n fills stars 1 through n and empties the rest; e.g. star3 fills
                // the first three and leaves stars 4 and 5 unpressed.
                PressClick(starPressed,starUnpressed,starUnpressed,starUnpressed,starUnpressed,1);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starPressed,starPressed,starUnpressed,starUnpressed,starUnpressed,1);
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starPressed,starPressed,starPressed,starUnpressed,starUnpressed,1);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starPressed,starPressed,starPressed,starPressed,starUnpressed,1);
            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starPressed,starPressed,starPressed,starPressed,starPressed,1);
            }
        });
    }

    private void setSize() {
        HelperResizer.width = getResources().getDisplayMetrics().widthPixels;
        HelperResizer.height = getResources().getDisplayMetrics().heightPixels;
        HelperResizer.setSize(findViewById(R.id.exit_btn), 640, 103, false);
        HelperResizer.setMargin(findViewById(R.id.exit_btn), 30, 30,30, 30);
    }

/**
 * Records that a rating exists and its priority, then sets each star's image from the five
 * drawable ids in order, so every caller passes the whole five-star pattern.
 */
public void PressClick(int first,int second,int third,int fourth,int fifth,int PriorityValue){
    rateChosen=1;
    ratePriority=PriorityValue;
    star1.setImageResource(first);
    star2.setImageResource(second);
    star3.setImageResource(third);
    star4.setImageResource(fourth);
    star5.setImageResource(fifth);
}
}
