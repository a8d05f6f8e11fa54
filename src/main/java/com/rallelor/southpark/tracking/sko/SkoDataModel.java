/*
 * Holds the values for Sko episode and Freewheel reporting. The constructor fixes the final fields
 * from string and integer resources and the build configuration. Every other field starts at null
 * or 0 and is filled later through its setter, so a getter read before its setter runs returns
 * that default. The class and constructor are package-private, so only code in this package can
 * create one.
 */
package com.rallelor.southpark.tracking.sko;

import android.content.Context;

import com.rallelor.southpark.BuildConfig;
import com.rallelor.southpark.R;

class SkoDataModel {

    /**
     * These six are final and assigned once in the constructor, so their getters return the same
     * value for the object's whole life.
     */
    private final String nameInEpisode;
    private final String nsSiteEpisode;
    private final String nsVSiteEpisode;
    private final String nsApAnEpisode;
    private final String nsStMpEpisode;

    private final String nsStMvEpisode;

    /**
     * From here, non-final fields change only through their setters, and no setter validates or
     * range-checks its argument.
     */
    private String nsStWsEpisode;

    private String skoIdfaEpisode;

    private String nsStPlEpisodeDetail;

    private String skoDtEpisodeDetail;
    private String skoPrEpisodeDetail;

    /**
     * skoStidEpisodeDetail is read from an integer resource, while skoTyEpisodeDetail beside it
     * comes from a string resource.
     */
    private final int skoStidEpisodeDetail;
    private final String skoTyEpisodeDetail;
    private String skoPridEpisodeDetail;
    private String skoTEpisodeDetail;
    private int skoClEpisodeDetail;

    /**
     * Both are fixed from integer resources at construction. The Freewheel fields below them are
     * instead set through setters.
     */
    private final int nsStPnFreewheel;
    private final int snStTpFreewheel;

    /**
     * nsStCiFreewheel is a String, whereas nsStCiStartEpisode below is an int, so values cannot be
     * copied between these two groups without conversion.
     */
    private int nsStCnFreewheel;
    private String nsStCiFreewheel;
    private int nsStClFreewheel;
    private int nsStAdFreewheel;

    /**
     * All five start-episode values are ints with no constructor input, so each reads 0 until its
     * setter runs.
     */
    private int nsStCnStartEpisode;
    private int nsStCiStartEpisode;
    private int nsStClStartEpisode;
    private int nsStPnStartEpisode;
    private int nsStTpStartEpisode;

    /**
     * The Context must resolve every resource id listed here. Resources throws
     * Resources.NotFoundException for a missing id, so construction fails rather than leaving a
     * final field unset.
     */
    SkoDataModel(final Context context) {
        nameInEpisode = context.getString(R.string.sko_name_in_episode);
        nsSiteEpisode = context.getString(R.string.sko_ns_site_episode);
        nsVSiteEpisode = context.getString(R.string.sko_ns_v_site_episode);

        nsApAnEpisode = context.getString(R.string.sko_ns_ap_an_episode);
        nsStMpEpisode = context.getString(R.string.sko_ns_st_mp_episode);
        // The player library version from the build rather than a resource, unlike its
        // neighbours.
        nsStMvEpisode = BuildConfig.WLA_PLAYER_LIBRARY_VERSION;

        // Integer resources are read through getResources() because Context offers getString
        // directly but has no integer getter.
        skoStidEpisodeDetail = context.getResources().getInteger(R.integer.sko_stid_episode_detail);
        skoTyEpisodeDetail = context.getString(R.string.sko_ty_episode_detail);

        nsStPnFreewheel = context.getResources().getInteger(R.integer.sko_ns_st_pn_freewheel);
        snStTpFreewheel = context.getResources().getInteger(R.integer.sko_sn_st_tp_freewheel);
    }

    public String getNameInEpisode() {
        return nameInEpisode;
    }

    public String getNsSiteEpisode() {
        return nsSiteEpisode;
    }

    public String getNsVSiteEpisode() {
        return nsVSiteEpisode;
    }

    public String getNsApAnEpisode() {
        return nsApAnEpisode;
    }

    public String getNsStMpEpisode() {
        return nsStMpEpisode;
    }

    /**
     * Returns null until setNsStWsEpisode has been called on this object.
     */
    public String getNsStWsEpisode() {
        return nsStWsEpisode;
    }

    public void setNsStWsEpisode(String nsStWsEpisode) {
        this.nsStWsEpisode = nsStWsEpisode;
    }

    /**
     * Like the other String setters' fields, this stays null until set, and null is accepted by
     * the setter.
     */
    public String getSkoIdfaEpisode() {
        return skoIdfaEpisode;
    }

    public void setSkoIdfaEpisode(String skoIdfaEpisode) {
        this.skoIdfaEpisode = skoIdfaEpisode;
    }

    public String getNsStPlEpisodeDetail() {
        return nsStPlEpisodeDetail;
    }

    public void setNsStPlEpisodeDetail(String nsStPlEpisodeDetail) {
        this.nsStPlEpisodeDetail = nsStPlEpisodeDetail;
    }

    public String getSkoDtEpisodeDetail() {
        return skoDtEpisodeDetail;
    }

    public void setSkoDtEpisodeDetail(String skoDtEpisodeDetail) {
        this.skoDtEpisodeDetail = skoDtEpisodeDetail;
    }

    public String getSkoPrEpisodeDetail() {
        return skoPrEpisodeDetail;
    }

    public void setSkoPrEpisodeDetail(String skoPrEpisodeDetail) {
        this.skoPrEpisodeDetail = skoPrEpisodeDetail;
    }

    public int getSkoStidEpisodeDetail() {
        return skoStidEpisodeDetail;
    }

    public String getSkoTyEpisodeDetail() {
        return skoTyEpisodeDetail;
    }

    public String getSkoPridEpisodeDetail() {
        return skoPridEpisodeDetail;
    }

    public void setSkoPridEpisodeDetail(String skoPridEpisodeDetail) {
        this.skoPridEpisodeDetail = skoPridEpisodeDetail;
    }

    public String getSkoTEpisodeDetail() {
        return skoTEpisodeDetail;
    }

    public void setSkoTEpisodeDetail(final String skoTEpisodeDetail) {
        this.skoTEpisodeDetail = skoTEpisodeDetail;
    }

    /**
     * Returns 0 until set. The setter accepts any int, including negative values.
     */
    public int getSkoClEpisodeDetail() {
        return skoClEpisodeDetail;
    }

    public void setSkoClEpisodeDetail(final int skoClEpisodeDetail) {
        this.skoClEpisodeDetail = skoClEpisodeDetail;
    }

    public int getNsStCnFreewheel() {
        return nsStCnFreewheel;
    }

    public void setNsStCnFreewheel(final int nsStCnFreewheel) {
        this.nsStCnFreewheel = nsStCnFreewheel;
    }

    public String getNsStCiFreewheel() {
        return nsStCiFreewheel;
    }

    public void setNsStCiFreewheel(final String nsStCiFreewheel) {
        this.nsStCiFreewheel = nsStCiFreewheel;
    }

    public int getNsStClFreewheel() {
        return nsStClFreewheel;
    }

    public void setNsStClFreewheel(int nsStClFreewheel) {
        this.nsStClFreewheel = nsStClFreewheel;
    }

    public int getNsStPnFreewheel() {
        return nsStPnFreewheel;
    }

    public int getSnStTpFreewheel() {
        return snStTpFreewheel;
    }

    /**
     * Returns 0 until setNsStAdFreewheel has been called.
     */
    public int getNsStAdFreewheel() {
        return nsStAdFreewheel;
    }

    public void setNsStAdFreewheel(final int nsStAdFreewheel) {
        this.nsStAdFreewheel = nsStAdFreewheel;
    }

    public int getNsStCnStartEpisode() {
        return nsStCnStartEpisode;
    }

    public void setNsStCnStartEpisode(final int nsStCnStartEpisode) {
        this.nsStCnStartEpisode = nsStCnStartEpisode;
    }

    public int getNsStCiStartEpisode() {
        return nsStCiStartEpisode;
    }

    public void setNsStCiStartEpisode(final int nsStCiStartEpisode) {
        this.nsStCiStartEpisode = nsStCiStartEpisode;
    }

    public int getNsStClStartEpisode() {
        return nsStClStartEpisode;
    }

    public void setNsStClStartEpisode(int nsStClStartEpisode) {
        this.nsStClStartEpisode = nsStClStartEpisode;
    }

    public int getNsStPnStartEpisode() {
        return nsStPnStartEpisode;
    }

    public void setNsStPnStartEpisode(final int nsStPnStartEpisode) {
        this.nsStPnStartEpisode = nsStPnStartEpisode;
    }

    public int getNsStTpStartEpisode() {
        return nsStTpStartEpisode;
    }

    public void setNsStTpStartEpisode(final int nsStTpStartEpisode) {
        this.nsStTpStartEpisode = nsStTpStartEpisode;
    }

    /**
     * Final, so every call returns the value captured when this object was built.
     */
    public String getNsStMvEpisode() {
        return nsStMvEpisode;
    }
}
