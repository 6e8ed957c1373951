/*
 * Holds a city lookup response: a hint and a placeholder string plus two lists of city entries,
 * one for important cities and one for nearby ones. Both entry types carry the same fields (name,
 * English name, air-quality flag, token, title and subtitle lines) and differ only in the
 * subtitle's element type. Getters and setters read and replace fields directly with no checks,
 * and the fields are public, so code may also assign them without the setters.
 */
package com.calvotro.myweather.models;

import java.util.List;

/**
 * 重要城市
 */
public class ImportantCityInfo {

    public String hint;
    public String placeholder;

    /**
     * Stays null until set or filled from data.
     */
    public List<ImportantEntity> important;

    /**
     * Stays null until set or filled from data.
     */
    public List<NearEntity> near;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public List<ImportantEntity> getImportant() {
        return important;
    }

    public void setImportant(List<ImportantEntity> important) {
        this.important = important;
    }

    public List<NearEntity> getNear() {
        return near;
    }

    public void setNear(List<NearEntity> near) {
        this.near = near;
    }

    /**
     * Declared as a non-static inner class, so each instance is bound to an enclosing
     * ImportantCityInfo and cannot be created without one.
     */
    public class ImportantEntity {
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

    /**
     * Also a non-static inner class that needs an enclosing ImportantCityInfo instance; its fields
     * match ImportantEntity apart from subtitle.
     */
    public class NearEntity {
        public String name;
        public String name_en;
        public boolean has_aqi;
        public String token;
        public List<String> title;
        /**
         * Unlike ImportantEntity.subtitle the elements are untyped, so callers must check or cast
         * each element before treating it as text.
         */
        public List<?> subtitle;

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

        public void setSubtitle(List<?> subtitle) {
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

        public List<?> getSubtitle() {
            return subtitle;
        }
    }
}
