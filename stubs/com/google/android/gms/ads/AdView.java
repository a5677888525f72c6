// Stand-in for the Google Mobile Ads banner view: there is no ad server here, so it stays empty
// and never calls its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Never checks size or unit.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
