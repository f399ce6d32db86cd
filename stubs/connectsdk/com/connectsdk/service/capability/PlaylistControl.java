/* Connect SDK replacement (not served here), written from this app's calls: called members only. */
package com.connectsdk.service.capability;

/** Only named by the app; the stand-in TV has no playlists, so launches carry none. */
public interface PlaylistControl {
}
