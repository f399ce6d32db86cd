/*
 * Pairs a name with an ArrayList of devices. The constructor replaces the empty default list with
 * the caller's list, so passing null leaves the field null.
 */
package com.callero.cromcast;

import com.connectsdk.device.ConnectableDevice;

import java.util.ArrayList;

public class NewDeviceModel {
    private String name;
    private ArrayList<ConnectableDevice> cblDevices = new ArrayList<>();

    public NewDeviceModel(String name, ArrayList<ConnectableDevice> cblDevices) {
        this.name = name;
        this.cblDevices = cblDevices;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ConnectableDevice> getCblDevices() {
        return cblDevices;
    }
}
