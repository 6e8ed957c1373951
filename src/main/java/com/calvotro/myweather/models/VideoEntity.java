/*
 * Describes a video attachment, held by TimeLineData in its video field, with an int show value, a
 * link and a list of track_urls strings; every setter returns this, allowing chained construction.
 */
package com.calvotro.myweather.models;

import java.util.List;

public class VideoEntity {
    public int show;
    public String link;
    public List<String> track_urls;

    public int getShow() {
        return show;
    }

    public VideoEntity setShow(int show) {
        this.show = show;
        return this;
    }

    public String getLink() {
        return link;
    }

    public VideoEntity setLink(String link) {
        this.link = link;
        return this;
    }

    public List<String> getTrack_urls() {
        return track_urls;
    }

    public VideoEntity setTrack_urls(List<String> track_urls) {
        this.track_urls = track_urls;
        return this;
    }
}
