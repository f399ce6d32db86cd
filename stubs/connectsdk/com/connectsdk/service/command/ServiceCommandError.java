/* Connect SDK replacement (not served here), written from this app's calls: called members only. */
package com.connectsdk.service.command;

/** Why a request to a TV failed: no answer, or the TV refused it. */
public class ServiceCommandError extends Exception {
    public ServiceCommandError(String message) {
        super(message);
    }
}
