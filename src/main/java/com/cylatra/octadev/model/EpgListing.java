/*
 * Holds one guide entry as Gson fills it from the panel's JSON under the keys named by the
 * SerializedName annotations. Start and end are kept as the panel's text and are never parsed.
 */
package com.cylatra.octadev.model;

import com.google.gson.annotations.SerializedName;

public class EpgListing {
    // base64-encoded, as the panel sends it
    @SerializedName("title")
    private String title;
    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
