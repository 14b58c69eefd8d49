/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: nothing is fetched,
 * no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: it takes no room and stays blank. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
