package com.app.bfb.start_up.entities;

/**
 * The splash advertisement, cached as JSON by AppPrefs.saveAdvertisement.
 */
public class AdvertisementInfo {
}
