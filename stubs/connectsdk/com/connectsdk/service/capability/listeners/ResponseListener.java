/* Connect SDK replacement (not served here), written from this app's calls: called members only. */
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

/** Hears, on the main thread, how a request to the TV ended. */
public interface ResponseListener<T> {
    void onSuccess(T object);

    void onError(ServiceCommandError error);
}
