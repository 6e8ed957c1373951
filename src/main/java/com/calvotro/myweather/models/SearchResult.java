package com.calvotro.myweather.models;

import java.util.List;

/**
 * Holds a search response as a list of city entries, each with a name, an English name, an
 * air-quality flag, a token and title and subtitle lines; getters and setters read and replace
 * fields directly.
 */
public class SearchResult {

    /**
     * Null until set or filled from data, so callers iterating the results must check for it.
     */
    public List<LsEntity> ls;

    public List<LsEntity> getLs() {
        return ls;
    }

    public void setLs(List<LsEntity> ls) {
        this.ls = ls;
    }

    /**
     * Non-static inner class, so each entry is bound to an enclosing SearchResult and needs one to
     * be created.
     */
    public class LsEntity {
        public String name;
        public String name_en;
        public boolean has_aqi;
        public String token;
        public List<String> title;
        public List<String> subtitle;

        public void setName(String name) {
            this.name = name;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public void setHas_aqi(boolean has_aqi) {
            this.has_aqi = has_aqi;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTitle(List<String> title) {
            this.title = title;
        }

        public void setSubtitle(List<String> subtitle) {
            this.subtitle = subtitle;
        }

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }

        public boolean isHas_aqi() {
            return has_aqi;
        }

        public String getToken() {
            return token;
        }

        public List<String> getTitle() {
            return title;
        }

        public List<String> getSubtitle() {
            return subtitle;
        }
    }
}
