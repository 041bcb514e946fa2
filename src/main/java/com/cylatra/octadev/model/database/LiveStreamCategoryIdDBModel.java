/*
 * Holds one live stream category's id and name, both strings that stay null until their setters
 * run. Implementing Serializable lets instances go through Java serialization, for example as an
 * Intent extra.
 */
package com.cylatra.octadev.model.database;

import java.io.Serializable;

public class LiveStreamCategoryIdDBModel implements Serializable {
    private String liveStreamCategoryID;
    private String liveStreamCategoryName;

    public String getLiveStreamCategoryID() {
        return liveStreamCategoryID;
    }

    public void setLiveStreamCategoryID(String liveStreamCategoryID) {
        this.liveStreamCategoryID = liveStreamCategoryID;
    }

    public String getLiveStreamCategoryName() {
        return liveStreamCategoryName;
    }

    public void setLiveStreamCategoryName(String liveStreamCategoryName) {
        this.liveStreamCategoryName = liveStreamCategoryName;
    }
}
