/* Stand-in for ConsentSDK (not served here): called members only. No consent form is shown. */
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    /** A plain request; the ads stand-in serves nothing whatever the consent. */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
