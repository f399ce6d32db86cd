/* Connect SDK replacement (not served here), written from this app's calls: called members only. */
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl {
    /** volume runs from 0 to 1. */
    void setVolume(float volume, ResponseListener<Object> listener);
}
