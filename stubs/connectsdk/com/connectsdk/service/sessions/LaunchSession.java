/* Connect SDK replacement (not served here), written from this app's calls: called members only. */
package com.connectsdk.service.sessions;

/** Only named by the app; the stand-in TV keeps no sessions, so launches carry none. */
public class LaunchSession {
}
