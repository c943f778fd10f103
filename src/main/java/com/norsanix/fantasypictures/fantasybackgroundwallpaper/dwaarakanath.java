package com.norsanix.fantasypictures.fantasybackgroundwallpaper;

/**
 * What osha writes to and reads from the Realtime Database: the config and its version.
 */
public class dwaarakanath {

    public browsing mirage;
    public long supporter;
}
