package com.norsanix.fantasypictures.fantasybackgroundwallpaper;

/**
 * What osha writes to and reads from the Realtime Database: the config and its version.
 */
public class ConfigRecord {

    public AppConfig mirage;
    public long supporter;
}
