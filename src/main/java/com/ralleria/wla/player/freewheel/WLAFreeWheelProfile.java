/*
 * Holds the settings for an ad request: server URL, network id, profile, site section, video asset
 * id and advertising id. All are fixed in the constructor and read back through getters with no
 * checks, so null or empty values pass straight through. The static key string is exposed for
 * callers; nothing in this class reads it.
 */
package com.ralleria.wla.player.freewheel;

public class WLAFreeWheelProfile {
    public static final String FREEWHEEL_GOOGLE_ADVERTISING_ID_KEY = "_fw_did_google_advertising_id";

    private String adsURL;
    private int networkId;
    private String adProfile;
    private  String siteSectionId;
    private String videoAssetId;
    private String googleAdvertisingId;

    public WLAFreeWheelProfile(String adsURL, int networkId, String adProfile, String siteSectionId, String videoAssetId,
                               String googleAdvertisingId) {

        this.adsURL = adsURL;
        this.networkId = networkId;
        this.adProfile = adProfile;
        this.siteSectionId = siteSectionId;
        this.videoAssetId = videoAssetId;
        this.googleAdvertisingId = googleAdvertisingId;
    }

    public String getAdsURL() {
        return adsURL;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getAdProfile() {
        return adProfile;
    }

    public String getSiteSectionId() {
        return siteSectionId;
    }

    public String getVideoAssetId() {
        return videoAssetId;
    }

    public String getGoogleAdvertisingId() {
        return googleAdvertisingId;
    }
}
