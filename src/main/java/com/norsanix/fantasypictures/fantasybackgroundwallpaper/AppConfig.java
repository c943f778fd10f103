package com.norsanix.fantasypictures.fantasybackgroundwallpaper;

/**
 * The config that osha stores as JSON under "deficient" and exchanges with the Realtime Database.
 * The myocardial strings are AdConfig strings.
 */
public class AppConfig {

    public long slower;
    public long dyke;
    public long closer;
    public long retreats;
    public long schedule;

    public String highlight;
    public String maheshwar;
    public String theo;
    public String approve;

    public String myocardial11;
    public String myocardial12;
    public String myocardial21;
    public String myocardial22;
    public String myocardial31;
    public String myocardial32;
    public String myocardial41;
    public String myocardial42;
}
