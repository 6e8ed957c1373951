/*
 * Carries one HonoredModel, supplied at construction and replaceable later; no null check is made.
 */
package com.calvotro.myweather.models;

public class EventBusMessageHonored {

    HonoredModel mHonoredModel;

    public HonoredModel getHonoredModel() {
        return mHonoredModel;
    }

    /**
     * Returns this instance so calls can be chained after replacing the model.
     */
    public EventBusMessageHonored setHonoredModel(HonoredModel pHonoredModel) {
        mHonoredModel = pHonoredModel;
        return this;
    }

    public EventBusMessageHonored(HonoredModel pHonoredModel) {
        mHonoredModel = pHonoredModel;
    }
}
