/*
 * Wraps a list of world-list entries in one message object, keeping the passed list reference.
 */
package com.calvotro.myweather.models;

import java.util.List;

public class EventBusMessageWorldList {
    public List<WorldListData> mWorldListDatas;

    public EventBusMessageWorldList(List<WorldListData> worldListDatas){
        this.mWorldListDatas = worldListDatas;
    }
}
