/*
 * Finds TVs on the local network that can display images, lists them, and connects to the one the
 * user taps. onCreate opens the system cast settings, then starts the Connect SDK DiscoveryManager
 * with this activity as its listener; the device list it builds is the same List object the
 * DeviceAdapter reads, so onDeviceAdded and onDeviceRemoved edit it in place and then notify the
 * adapter. A tap stores the device in mTV and connects it with deviceListener attached; that
 * listener shows pairing dialogs, hands a ready device to TVConnectController, and clears mTV on
 * failure or disconnect. onDestroy stops discovery.
 */
package com.callero.cromcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.device.DevicePicker;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.callero.cromcast.help.HelperResizer;

import java.util.ArrayList;
import java.util.List;

public class ConnectActivity extends Activity implements DiscoveryManagerListener {

    private DiscoveryManager mDiscoveryManager;
    /**
     * The device the user tapped; set on tap and cleared on failure, disconnect or toggle.
     * deviceListener's callbacks act on this field rather than on their device argument.
     */
    private ConnectableDevice mTV;
    private DevicePicker dp;
    /**
     * Both pairing dialogs are built once in onCreate, shown from onPairingRequired and dismissed
     * when the device is ready or the connection ends.
     */
    AlertDialog pairingCodeDialog;
    AlertDialog pairingAlertDialog;
    AlertDialog dialog;
    ImageView back_btn;
    Context context;
    DeviceAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference; editing it here and calling notifyDataSetChanged is
     * how the on-screen list updates.
     */
    private List<ConnectableDevice> myDevices;
    RecyclerView.LayoutManager lm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        MyApplication.needToShow = true;
        context = ConnectActivity.this;
        recyclerView = findViewById(R.id.rcv_list_device);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        recyclerView.setVisibility(View.VISIBLE);
        pairingAlertDialog = new AlertDialog.Builder(this).setTitle("Pairing with TV")
                .setMessage("Please confirm the connection on your TV").setPositiveButton("Okay", null).create();
        pairingCodeDialog = new AlertDialog.Builder(this).setTitle("Pairing with TV")
                .setMessage("Please enter the code shown on your TV").setPositiveButton("Okay", null).create();

        setSize();
        back_btn = findViewById(R.id.back_btn);

        findViewById(R.id.back_lay).setOnClickListener(view -> onBackPressed());

        // init with the application context is called before the first getInstance call below.
        DiscoveryManager.init(getApplicationContext());
        // Opens the system cast settings on top of this screen as soon as it is created; discovery
        // setup below continues whether or not that launch worked.
        setupPicker();

        DiscoveryManager discoveryManager = DiscoveryManager.getInstance();
        // Device types, service integration and this activity as listener are all set before
        // start(), so devices found from the start reach onDeviceAdded.
        discoveryManager.registerDefaultDeviceTypes();
        discoveryManager.setServiceIntegration(true);
        discoveryManager.addListener(this);
        DiscoveryManager.getInstance().start();

        // This first snapshot only holds devices the manager already knows; devices found later
        // arrive through onDeviceAdded.
        myDevices = getImageDevices();

        lm =new LinearLayoutManager(this);
        // A tapped row becomes a connection here: mTV takes the device and deviceListener is
        // attached before connect(), so pairing and ready events reach it. The loading-icon
        // callback does nothing.
        adapter = new DeviceAdapter(this, myDevices, new DeviceAdapter.OnDeviceClickListener() {
            @Override
            public void onDeviceClicked(ConnectableDevice data, ImageView connect, ProgressBar loading) {
                Toast.makeText(ConnectActivity.this, "device clicked!", Toast.LENGTH_SHORT).show();
                mTV = data;
                mTV.addListener(deviceListener);
                mTV.connect();
            }

            @Override
            public void onLoadingClicked(ImageView connect, ProgressBar loading) {

            }
        });
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Walks every compatible device the manager currently knows and keeps only those reporting the
     * MediaPlayer.Display.Image capability. A new ArrayList is returned each time, so with no
     * match the result is an empty list, not null.
     */
    public List<ConnectableDevice> getImageDevices() {
        List<ConnectableDevice> imageDevices = new ArrayList<>();

        DiscoveryManager discoveryManager = DiscoveryManager.getInstance();
        for (ConnectableDevice device : discoveryManager.getCompatibleDevices().values()) {
            if (device.hasCapability("MediaPlayer.Display.Image"))
                imageDevices.add(device);
        }

        return imageDevices;
    }

    /**
     * Launches the system cast settings screen; any exception, including no activity for that
     * action, becomes a long toast instead.
     */
    private void setupPicker() {
        try {
            startActivity(new Intent("android.settings.CAST_SETTINGS"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives connection events for mTV. Each path that ends an attempt detaches this listener
     * and clears mTV, except when connectEnded finds the device still connecting.
     */
    private ConnectableDeviceListener deviceListener = new ConnectableDeviceListener() {
        @Override
        public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
            Log.d("2ndScreenAPP", "Connected to " + mTV.getIpAddress());

            // FIRST_SCREEN asks the user to confirm on the TV; PIN_CODE and MIXED show the code
            // prompt; NONE and any other type show no dialog.
            switch (pairingType) {

                case FIRST_SCREEN:
                    Log.d("2ndScreenAPP", "First Screen");
                    pairingAlertDialog.show();

                    break;

                case PIN_CODE:
                case MIXED:
                    Log.d("2ndScreenAPP", "Pin Code");
                    pairingCodeDialog.show();
                    break;

                case NONE:
                default:
                    break;
            }
        }

        @Override
        public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
        }

        @Override
        public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
            Log.d("2ndScreenAPP", "onConnectFailed");
            connectFailed(mTV);
        }

        @Override
        public void onDeviceReady(ConnectableDevice device) {
            Log.d("2ndScreenAPP", "onPairingSuccess");

            // Pairing is over once the device is ready, so any pairing dialog still open is closed
            // before the device is passed on.
            if (pairingAlertDialog.isShowing()) {
                pairingAlertDialog.dismiss();
            }
            if (pairingCodeDialog.isShowing()) {
                pairingCodeDialog.dismiss();
            }
            registerSuccess(mTV);
        }

        @Override
        public void onDeviceDisconnected(ConnectableDevice device) {
            Log.d("2ndScreenAPP", "Device Disconnected");
            connectEnded(mTV);
            Toast.makeText(ConnectActivity.this, "device disconnected", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Disconnects and forgets the current device when there is one, detaching deviceListener so
     * later callbacks from it do not reach this screen. Nothing happens once the activity is
     * finishing.
     */
    public void hConnectToggle() {
        if (!isFinishing()) {
            if (mTV != null) {

                if (mTV.isConnected()) {
                    mTV.disconnect();
                }
                Toast.makeText(this, "disconnected!", Toast.LENGTH_SHORT).show();
                mTV.removeListener(deviceListener);
                mTV = null;
            } else {
                dialog.show();
            }
        }
    }

    void registerSuccess(ConnectableDevice device) {
        Log.d("2ndScreenAPP", "successful register");
        Toast.makeText(this, "device registered successfully!", Toast.LENGTH_SHORT).show();
        TVConnectController.getInstance().setConnectableDevice(device);
    }

    /**
     * Logs the failed address when a device is given, then detaches the listener, disconnects and
     * clears mTV, so the next tap starts with no device held.
     */
    void connectFailed(ConnectableDevice device) {
        if (device != null) {
            Log.d("2ndScreenAPP", "Failed to connect to " + device.getIpAddress());
        }

        if (mTV != null) {
            mTV.removeListener(deviceListener);
            mTV.disconnect();
            mTV = null;
        }
        Toast.makeText(this, "connection failed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes both pairing dialogs, then forgets mTV only when it is no longer connecting; a device
     * still connecting keeps its listener so the attempt can still report back.
     */
    void connectEnded(ConnectableDevice device) {
        if (pairingAlertDialog.isShowing()) {
            pairingAlertDialog.dismiss();
        }

        if (pairingCodeDialog.isShowing()) {
            pairingCodeDialog.dismiss();
        }

        if (!mTV.isConnecting) {
            mTV.removeListener(deviceListener);
            mTV = null;
        }
    }

    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {

        // A new device that can display images is added in place, as in getImageDevices. Then the
        // whole list is redrawn, because notifyDataSetChanged does not say which row changed.
        if (device.hasCapability("MediaPlayer.Display.Image"))
            myDevices.add(device);
        // A toast is shown for every listed entry, not only the new one: with two image devices
        // listed, a third arriving produces three toasts, and a device without the capability
        // still toasts the two already listed.
        if (myDevices.size() == 0)
        Toast.makeText(this, "no device added!", Toast.LENGTH_SHORT).show();
        else {
            for(int i=0; i<myDevices.size(); i++)
            Toast.makeText(this, "device added! "+ myDevices.get(i), Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {

        Toast.makeText(this, "device updated: "+ device, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
        // remove returns false for a device that was never listed, such as one without the image
        // capability; the adapter is notified either way.
        myDevices.remove(device);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
        Toast.makeText(this, "Discovery Failed!"+ error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // The manager outlives this screen: stop its discovery and its calls back to this one.
        DiscoveryManager.getInstance().removeListener(this);
        DiscoveryManager.getInstance().stop();
        super.onDestroy();
    }

    /**
     * Stores the display's pixel width and height in HelperResizer's static fields, then applies
     * fixed sizes and margins to this layout's views; setContentView must have run first.
     */
    private void setSize()
    {
        HelperResizer.width = getResources().getDisplayMetrics().widthPixels;
        HelperResizer.height = getResources().getDisplayMetrics().heightPixels;
        HelperResizer.setSize(findViewById(R.id.iv_boosting_bg), 335, 335, false);
        HelperResizer.setSize(findViewById(R.id.cast_screen), 64, 64, false);


        HelperResizer.setSize(findViewById(R.id.back_btn), 50, 50, false);
        HelperResizer.setMargin(findViewById(R.id.back_lay), 40, 0, 0, 0);
    }
}
