/*
 * Holds an int style; the no-argument constructor leaves it at 0 until the chaining setter assigns
 * one.
 */
package com.calvotro.myweather.models;

public class EventBusMessageStyleChange {

    public int style;

    public int getStyle() {
        return style;
    }

    public EventBusMessageStyleChange setStyle(int style) {
        this.style = style;
        return this;
    }

    public EventBusMessageStyleChange() {
    }

    public EventBusMessageStyleChange(int style) {
        this.style = style;
    }
}
