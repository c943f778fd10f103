package com.facebook.ads;

/**
 * Stand-in for an ad of Facebook Audience Network.
 */
public interface Ad {
}
