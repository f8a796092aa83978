// Stand-in for the Google Mobile Ads SDK's banner view, an ad service that is not rebuilt here: a
// plain empty view that the layouts hold and that loads no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
