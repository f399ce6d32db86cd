/* Connect SDK replacement (not served here), written from this app's calls: called members only. */
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Finds TVs at the addresses that the system property connectsdk.devices names (host:port, comma
 * separated). Its listeners hear on the main thread what each look found.
 */
public class DiscoveryManager {
    private static DiscoveryManager instance;
    private final Context context;
    private final List<DiscoveryManagerListener> listeners = new ArrayList<>();
    private final Map<String, ConnectableDevice> compatibleDevices = new LinkedHashMap<>();
    private boolean started;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    /** One manager per application: a new application starts with nothing found. */
    public static synchronized void init(Context context) {
        if (instance == null || instance.context != context) {
            instance = new DiscoveryManager(context);
        }
    }

    public static synchronized DiscoveryManager getInstance() {
        return instance;
    }

    /** Every TV this replacement knows speaks the one protocol of DeviceService: nothing to register. */
    public void registerDefaultDeviceTypes() {
    }

    /** Each TV offers a single service, so there are no services to merge into one device. */
    public void setServiceIntegration(boolean enable) {
    }

    public void addListener(DiscoveryManagerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks each address for the TV's description. A TV that answers is added, or updated when it
     * was found before; one that does not is removed if it was found before, and the failure is
     * reported. Each call looks again; answers that come after stop change nothing.
     */
    public void start() {
        started = true;
        for (String setting : System.getProperty("connectsdk.devices", "").split(",")) {
            String address = setting.trim();
            if (address.isEmpty()) {
                continue;
            }
            DeviceService service = new DeviceService(address);
            service.send("state", new ResponseListener<Properties>() {
                @Override
                public void onSuccess(Properties description) {
                    if (!started) {
                        return;
                    }
                    ConnectableDevice known = compatibleDevices.get(address);
                    if (known != null) {
                        for (DiscoveryManagerListener listener : new ArrayList<>(listeners)) {
                            listener.onDeviceUpdated(DiscoveryManager.this, known);
                        }
                        return;
                    }
                    ConnectableDevice device = new ConnectableDevice(address, service, description);
                    compatibleDevices.put(address, device);
                    for (DiscoveryManagerListener listener : new ArrayList<>(listeners)) {
                        listener.onDeviceAdded(DiscoveryManager.this, device);
                    }
                }

                @Override
                public void onError(ServiceCommandError error) {
                    if (!started) {
                        return;
                    }
                    ConnectableDevice gone = compatibleDevices.remove(address);
                    for (DiscoveryManagerListener listener : new ArrayList<>(listeners)) {
                        if (gone != null) {
                            listener.onDeviceRemoved(DiscoveryManager.this, gone);
                        }
                        listener.onDiscoveryFailed(DiscoveryManager.this, error);
                    }
                }
            });
        }
    }

    public void stop() {
        started = false;
    }

    public Map<String, ConnectableDevice> getCompatibleDevices() {
        return compatibleDevices;
    }
}
