/*
 * Holds one row of the streams table as plain values, each with its own getter and setter pair.
 * LiveStreamDBHandler returns lists of these, and DataTest reads the names from such a list to
 * check the sort orders.
 */
package com.cylatra.octadev.model.database;

public class LiveStreamsDBModel {
    /**
     * A primitive int, so it reads 0 until setIdAuto is called; every String field here reads null
     * until it is set.
     */
    private int idAuto;
    private String num;
    private String name;
    /**
     * Takes the stream_type value, which Device.stream fills with types such as live, and which
     * the handler's category queries filter on.
     */
    private String streamType;
    private String streamId;
    private String streamIcon;
    private String epgChannelId;
    private String categoryId;
    /**
     * Device.stream writes mp4 here for every row it inserts.
     */
    private String containerExtension;

    public int getIdAuto() {
        return idAuto;
    }

    public void setIdAuto(int idAuto) {
        this.idAuto = idAuto;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public void setEpgChannelId(String epgChannelId) {
        this.epgChannelId = epgChannelId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }
}
