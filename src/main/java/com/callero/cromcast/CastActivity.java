/*
 * Shows the screen-cast instructions page: a loading picture, three help texts and a help dialog,
 * with view sizes and spacing applied through HelperResizer. onCreate inflates the layout, sets
 * MyApplication.needToShow, resizes the page views with setSize, fills in the title, picture and
 * texts, then builds the dialog once with initInfoDialog so the help button only has to show it.
 * Tapping the picture opens the system wireless display settings, falls back to the cast settings,
 * and shows a toast when neither can be opened. The discovery callbacks are empty, so no device
 * list is kept here.
 */
package com.callero.cromcast;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.callero.cromcast.help.HelperResizer;

public class CastActivity extends AppCompatActivity implements DiscoveryManagerListener {
    ImageView backBtn, setting, help, icon, cancle;
    TextView title, tv1, tv2, tv3;
    /**
     * Built once in initInfoDialog and reused on every help tap; it stays null until onCreate has
     * run that method.
     */
    Dialog infoDialog ;

    /**
     * Back closes this screen with finish(); the back row's click handler routes here too.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cast);
        // Sets the shared static flag on MyApplication to true each time this screen is created.
        MyApplication.needToShow = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        icon = findViewById(R.id.screen_loading);
        tv1 = findViewById(R.id.text_1);
        tv2 = findViewById(R.id.text_2);
        tv3 = findViewById(R.id.text_3);
        // Sizing runs right after the layout is inflated and before any content is set; setSize
        // looks views up itself instead of using the fields assigned above.
        setSize();

        backBtn = findViewById(R.id.back_btn);
        setting = findViewById(R.id.settings);
        help = findViewById(R.id.cast_screen);
        setting.setVisibility(View.INVISIBLE);
        title = findViewById(R.id.title);
        title.setText("Connect to tv");
        help.setImageResource(R.drawable.doubts_button);

        // The Glide request is tied to this activity, so it is dropped when the activity is
        // destroyed.
        Glide.with(CastActivity.this)
                .load(R.drawable.img)
                .into(icon);

        tv1.setText(R.string.text_one);
        tv2.setText(R.string.text_two);
        tv3.setText(R.string.text_three);


        initInfoDialog();



        findViewById(R.id.back_lay).setOnClickListener(view -> onBackPressed());

        // The wireless display settings action is tried first; if no activity handles it,
        // ActivityNotFoundException falls through to the cast settings action, and if that also
        // throws, any exception ends in a short toast instead of a crash.
        icon.setOnClickListener(view -> {
            try {
                startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                try {
                    startActivity(new Intent("android.settings.CAST_SETTINGS"));
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_SHORT).show();
                }
            }
        });

        help.setOnClickListener(view-> infoDialog.show());
    }

    /**
     * The four DiscoveryManagerListener callbacks are left empty, so discovery events change
     * nothing on this screen.
     */
    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {

    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {

    }

    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {

    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {

    }

    /**
     * Builds the help dialog once: inflates info_dialog, clears the window background, wires the
     * close button and applies fixed sizes and margins to the dialog's views. Every lookup goes
     * through infoDialog.findViewById because ids such as text_1, point2 and point3 also exist in
     * the page layout, and these calls must reach the dialog's copies.
     */
    private void initInfoDialog()
    {
        infoDialog = new Dialog(CastActivity.this);
        infoDialog.setContentView(R.layout.info_dialog);
        // A transparent window background leaves only the layout's own drawing visible around the
        // popup.
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancle = infoDialog.findViewById(R.id.cancle);
        String info = getString(R.string.info);
        // Cancelable, so the back key closes the dialog as well as the cancel button.
        infoDialog.setCancelable(true);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
            }
        });

        // The display's pixel width and height are written into HelperResizer's static fields
        // before any of the size and margin calls below.
        HelperResizer.width = getResources().getDisplayMetrics().widthPixels;
        HelperResizer.height = getResources().getDisplayMetrics().heightPixels;


        HelperResizer.setSize(infoDialog.findViewById(R.id.pou_up_bg), 850, 1296, false);
        HelperResizer.setSize(infoDialog.findViewById(R.id.main_lay), 855, 1300, false);
        HelperResizer.setSize(infoDialog.findViewById(R.id.popup_logo), 448, 203, false);
        HelperResizer.setSize(infoDialog.findViewById(R.id.point), 20, 20, false);
        HelperResizer.setSize(infoDialog.findViewById(R.id.point2), 20, 20, false);
        HelperResizer.setSize(infoDialog.findViewById(R.id.point3), 20, 20, false);
        HelperResizer.setSize(infoDialog.findViewById(R.id.supported), 80, 80, false);
        HelperResizer.setSize(infoDialog.findViewById(R.id.help), 80, 80, false);
        HelperResizer.setSize(infoDialog.findViewById(R.id.cancle), 201, 82, false);

        HelperResizer.setMargin(infoDialog.findViewById(R.id.lin_lay), 0, 50, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.popup_logo), 0, 30, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.text_1), 20, 0, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.rel_lay), 0, 20, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.point2), 0, 20, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.text_2), 20, 0, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.rel_2), 0, 20, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.point3), 0, 20, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.supported), 20, 0, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.supported_text), 20, 0, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.help), 20, 0, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.text_help), 20, 0, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.text_3), 20, 0, 0, 0);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.cancle), 0, 0, 30, 30);
        HelperResizer.setMargin(infoDialog.findViewById(R.id.point3), 0, 20, 0, 0);

    }

    /**
     * Applies fixed sizes and margins to the page's views through HelperResizer, storing the
     * display width and height first. It runs from onCreate after setContentView, since every
     * lookup needs the inflated layout.
     */
    private void setSize()
    {
        HelperResizer.width = getResources().getDisplayMetrics().widthPixels;
        HelperResizer.height = getResources().getDisplayMetrics().heightPixels;
        HelperResizer.setSize  (findViewById(R.id.screen_loading), 335, 335, false);
        HelperResizer.setSize  (findViewById(R.id.cast_screen), 51, 51, false);
        HelperResizer.setSize(findViewById(R.id.point), 20, 20, false);
        HelperResizer.setSize(findViewById(R.id.point2), 20, 20, false);
        HelperResizer.setSize(findViewById(R.id.point3), 20, 20, false);
        HelperResizer.setMargin(findViewById(R.id.point2), 20, 25, 0, 0);
        HelperResizer.setMargin(findViewById(R.id.point3), 20, 25, 0, 0);
        HelperResizer.setMargin(findViewById(R.id.point_1), 20, 50, 0, 0);
        HelperResizer.setMargin(findViewById(R.id.text_1), 20, 0, 0, 0);
        HelperResizer.setMargin(findViewById(R.id.point_lay), 20, 20, 0, 0);
        HelperResizer.setMargin(findViewById(R.id.text_2), 20, 0, 0, 0);
        HelperResizer.setMargin(findViewById(R.id.poin_lay_1), 20, 20, 0, 0);
        HelperResizer.setMargin(findViewById(R.id.text_3), 20, 0, 0, 0);

        // The back button and its row are sized here even though their fields are assigned later
        // in onCreate; these lookups do not use those fields.
        HelperResizer.setSize(findViewById(R.id.back_btn), 50, 50, false);
        HelperResizer.setMargin(findViewById(R.id.back_lay), 40, 0, 0, 0);
    }
}
