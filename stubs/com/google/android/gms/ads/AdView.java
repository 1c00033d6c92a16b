// Stand-in for the Google Mobile Ads SDK, not served here: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
    private AdListener adListener;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdSize(AdSize adSize)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest)
    {
        if (adListener != null)
        {
            // Fails at once, inside loadAd. The SDK reports later.
            adListener.onAdFailedToLoad(3); // no fill
        }
    }
}
