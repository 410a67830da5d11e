/*
 * STAND-IN for the Adyo ad SDK's placement request parameters (the SDK can't be had here): it only
 * holds what the app asks for, so that AdyoZoneView can show it.
 */
package za.co.adyo.android.requests;

import android.content.Context;

import org.json.JSONObject;

public class PlacementRequestParams {

    private final int networkId;
    private final int zoneId;
    private final String[] keywords;
    private final JSONObject custom;

    public PlacementRequestParams(Context context, int networkId, int zoneId, String userId, String[] keywords,
                                  Integer width, Integer height, JSONObject custom) {
        this.networkId = networkId;
        this.zoneId = zoneId;
        this.keywords = keywords;
        this.custom = custom;
    }

    public int getNetworkId() {
        return networkId;
    }

    public int getZoneId() {
        return zoneId;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public JSONObject getCustom() {
        return custom;
    }
}
