/*
 * Wraps a list of UserFilterData.FilterEntity items; the list is stored by reference, so later
 * edits to it show through getDataList.
 */
package com.calvotro.myweather.models;

import java.util.List;

public class EventBusMessageUserFilter {

    public List<UserFilterData.FilterEntity> dataList;

    public List<UserFilterData.FilterEntity> getDataList() {
        return dataList;
    }

    public EventBusMessageUserFilter setDataList(List<UserFilterData.FilterEntity> dataList) {
        this.dataList = dataList;
        return this;
    }

    public EventBusMessageUserFilter(List<UserFilterData.FilterEntity> dataList) {
        this.dataList = dataList;
    }
}
