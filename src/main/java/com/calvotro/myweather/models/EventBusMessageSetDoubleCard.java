/*
 * Holds one boolean, isDoubleCard, set by the constructor and changeable through a setter that
 * returns this.
 */
package com.calvotro.myweather.models;

public class EventBusMessageSetDoubleCard {

    public boolean isDoubleCard;

    public boolean isDoubleCard() {
        return isDoubleCard;
    }

    public EventBusMessageSetDoubleCard setIsDoubleCard(boolean doubleCard) {
        isDoubleCard = doubleCard;
        return this;
    }

    public EventBusMessageSetDoubleCard(boolean doubleCard) {
        isDoubleCard = doubleCard;
    }
}
