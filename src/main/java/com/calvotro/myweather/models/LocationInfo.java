package com.calvotro.myweather.models;

/**
 * A saved city, a contact's city or the located city, stored as fastjson JSON in the preferences.
 * cityName is set only for contacts (name is then the contact's name). Lists sort by index; the
 * located city has -1 and comes first.
 */
public class LocationInfo implements Comparable<LocationInfo> {

    public String id;
    public String token;
    public String name;
    public String nameEn;
    public String cityName;
    public int index;
    public boolean located;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getCityName() {
        return cityName;
    }

    public int getIndex() {
        return index;
    }

    public boolean isLocated() {
        return located;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLocated(boolean located) {
        this.located = located;
    }

    public LocationInfo(String token, String name, String nameEn, boolean located, int index) {
        this.token = token;
        this.name = name;
        this.nameEn = nameEn;
        this.located = located;
        this.index = index;
    }

    public LocationInfo() {
        super();
    }

    @Override
    public int compareTo(LocationInfo o) {
        return Integer.compare(index, o.index);
    }
}
