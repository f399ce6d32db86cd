/* Stand-in for Google Mobile Ads (not served here): called members only; it never fills. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner slot that stays empty. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** The banner is never filled and has no listener to tell. */
    public void loadAd(AdRequest request) {
    }
}
