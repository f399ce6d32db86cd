/* Connect SDK replacement (not served here), written from this app's calls: called members only. */
package com.connectsdk.device;

import android.net.Uri;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * A TV found at an address, described by its own answer: name, model, service and capabilities.
 * Its listeners hear on the main thread when it is ready, fails to connect or is disconnected.
 */
public class ConnectableDevice {
    public boolean isConnecting;
    private final String address;
    private final DeviceService service;
    private final String friendlyName;
    private final String modelName;
    private final String serviceNames;
    private final List<String> capabilities;
    private final List<ConnectableDeviceListener> listeners = new ArrayList<>();
    private boolean connected;

    public ConnectableDevice(String address, DeviceService service, Properties description) {
        this.address = address;
        this.service = service;
        friendlyName = description.getProperty("name");
        modelName = description.getProperty("model");
        serviceNames = description.getProperty("service");
        capabilities = Arrays.asList(description.getProperty("capabilities", "").split(","));
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getIpAddress() {
        return Uri.parse("http://" + address).getHost();
    }

    public String getConnectedServiceNames() {
        return serviceNames;
    }

    public boolean hasCapability(String capability) {
        return capabilities.contains(capability);
    }

    /** The control for type (MediaPlayer, MediaControl, VolumeControl), or null if the TV has none of it. */
    public <T> T getCapability(Class<T> type) {
        for (String capability : capabilities) {
            if (capability.startsWith(type.getSimpleName() + ".") && type.isInstance(service)) {
                return type.cast(service);
            }
        }
        return null;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        isConnecting = true;
        service.send("connect", new ResponseListener<Properties>() {
            @Override
            public void onSuccess(Properties state) {
                isConnecting = false;
                connected = true;
                for (ConnectableDeviceListener listener : new ArrayList<>(listeners)) {
                    listener.onDeviceReady(ConnectableDevice.this);
                }
            }

            @Override
            public void onError(ServiceCommandError error) {
                isConnecting = false;
                for (ConnectableDeviceListener listener : new ArrayList<>(listeners)) {
                    listener.onConnectionFailed(ConnectableDevice.this, error);
                }
            }
        });
    }

    /** Disconnected here at once; listeners hear of it once the TV has been told, or could not be. */
    public void disconnect() {
        connected = false;
        service.send("disconnect", new ResponseListener<Properties>() {
            @Override
            public void onSuccess(Properties state) {
                disconnected();
            }

            @Override
            public void onError(ServiceCommandError error) {
                disconnected();
            }
        });
    }

    private void disconnected() {
        for (ConnectableDeviceListener listener : new ArrayList<>(listeners)) {
            listener.onDeviceDisconnected(this);
        }
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }
}
