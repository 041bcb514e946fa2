/*
 * Gson fills one episode object of a series answer through the snake_case keys named in the
 * SerializedName annotations. There are only getters, so the values come solely from
 * deserialization.
 */
package com.cylatra.octadev.model.pojo.serie;

import com.google.gson.annotations.SerializedName;

public class SerieEpi {
    @SerializedName("id")
    private String id;
    /**
     * Integer rather than int, so a missing episode_num key leaves null instead of 0, and a caller
     * must check it before unboxing.
     */
    @SerializedName("episode_num")
    private Integer episodeNum;
    @SerializedName("title")
    private String title;
    @SerializedName("container_extension")
    private String containerExtension;
    @SerializedName("season")
    private Integer season;

    public String getId() {
        return id;
    }

    public Integer getEpisodeNum() {
        return episodeNum;
    }

    public String getTitle() {
        return title;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public Integer getSeason() {
        return season;
    }
}
