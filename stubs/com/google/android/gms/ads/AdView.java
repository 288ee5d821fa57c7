// Stand-in for Google's ad library, which no registry here serves: there is no ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in: a banner view that layouts inflate. It never shows an ad.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; Google's AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
