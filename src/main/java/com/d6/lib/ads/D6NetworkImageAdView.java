package com.d6.lib.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image that shows an ad banner.
 */
public class D6NetworkImageAdView extends NetworkImageView {

    public D6NetworkImageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
