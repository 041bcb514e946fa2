/*
 * Wraps the panel's guide reply. Gson maps its epg_listings array to a list, and the list stays
 * null when the key is absent.
 */
package com.cylatra.octadev.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpgResult {
    @SerializedName("epg_listings")
    private List<EpgListing> epgListings;

    public List<EpgListing> getEpgListings() {
        return epgListings;
    }
}
