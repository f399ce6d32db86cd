/* Connect SDK replacement (not served here), written from this app's calls: called members only. */
package com.connectsdk.device;

/** Only named by the app; it picks devices through its own list. */
public class DevicePicker {
}
