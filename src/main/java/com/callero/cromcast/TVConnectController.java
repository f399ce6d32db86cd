/*
 * Keeps one lazily created shared instance that holds the current ConnectSDK ConnectableDevice.
 * setConnectableDevice stores the device, and isConnected and getDeviceName read it. getDeviceName
 * prefers the friendly name, falls back to the model name, and returns a placeholder text when no
 * device is stored. disconnect tears the device down and clears it.
 */
package com.callero.cromcast;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;

public class TVConnectController {
    private static  TVConnectController sTVConnectController = null;
    private ConnectableDevice connectableDevice = null;
    private Context context;


    public float volume;


    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static TVConnectController getInstance() {
        if (sTVConnectController == null) {
            sTVConnectController = new TVConnectController();
        }
        return sTVConnectController;
    }

    /**
     * Clearing the field after disconnecting makes isConnected return false and getDeviceName
     * return the placeholder until a new device is set.
     */
    public void disconnect() {
        if (connectableDevice != null) {
            connectableDevice.disconnect();
            connectableDevice = null;
        }
    }


    public ConnectableDevice getConnectableDevice() {
        return connectableDevice;
    }

    public String getDeviceName() {
        if (connectableDevice != null) {
            if (connectableDevice.getFriendlyName() != null) {
                return connectableDevice.getFriendlyName();
            } else {
                return connectableDevice.getModelName();
            }
        }
        return "no TV connection";
    }

    public boolean isConnected() {
        if (connectableDevice != null) {
            return connectableDevice.isConnected();
        } else {
            return false;
        }

    }

    public void setConnectableDevice(ConnectableDevice connectableDevice) {
        this.connectableDevice = connectableDevice;
    }
}
