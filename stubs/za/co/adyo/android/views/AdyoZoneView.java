/*
 * STAND-IN for the Adyo ad SDK's zone view (the ad service is not rebuilt, and nothing goes to the
 * network): it shows, as plain text, the zone and keywords of the placement it was last asked for.
 */
package za.co.adyo.android.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

import za.co.adyo.android.requests.PlacementRequestParams;

public class AdyoZoneView extends TextView {

    public AdyoZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestPlacement(Activity activity, PlacementRequestParams params) {
        setText("Ad zone " + params.getZoneId() + ": " + TextUtils.join(", ", params.getKeywords()));
    }

    public void requestRandomPlacement(Activity activity, PlacementRequestParams[] params) {
        if (params.length > 0) {
            requestPlacement(activity, params[new Random().nextInt(params.length)]);
        }
    }

    public void clearView() {
        setText("");
    }

    public void reset() {
        clearView();
    }
}
