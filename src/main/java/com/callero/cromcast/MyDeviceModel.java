/*
 * Pairs a name with a list of ConnectSDK devices; the list is stored and returned as the same
 * reference, with no copy made.
 */
package com.callero.cromcast;

import com.connectsdk.device.ConnectableDevice;

import java.util.List;

public class MyDeviceModel {
    String myName;
    List<ConnectableDevice> myDevices;

    public MyDeviceModel(String myName, List<ConnectableDevice> myDevices) {
        this.myName = myName;
        this.myDevices = myDevices;
    }

    public String getMyName() {
        return myName;
    }

    public List<ConnectableDevice> getMyDevices() {
        return myDevices;
    }
}
