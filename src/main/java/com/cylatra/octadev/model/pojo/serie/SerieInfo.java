/*
 * Gson target for a series answer. The nested info object supplies the name, while episodes stays
 * a raw JsonObject because its keys are season numbers rather than fixed field names, so the
 * caller walks them itself.
 */
package com.cylatra.octadev.model.pojo.serie;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class SerieInfo {
    @SerializedName("info")
    private Info info;
    // the episodes of each season, keyed by the season's number
    @SerializedName("episodes")
    private JsonObject episodes;

    public Info getInfo() {
        return info;
    }

    public JsonObject getEpisodes() {
        return episodes;
    }

    public static class Info {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
