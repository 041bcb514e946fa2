/*
 * Pairs a category id, kept as a string, with an integer stream id; each is read and written only
 * through its getter and setter.
 */
package com.cylatra.octadev.model.database;

public class FavouriteDBModel {
    private String categoryID;
    private int streamID;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public int getStreamID() {
        return streamID;
    }

    public void setStreamID(int streamID) {
        this.streamID = streamID;
    }
}
