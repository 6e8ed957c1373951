/*
 * Pairs the two target strings target_f and target_p in one object; both setters return this, so
 * either or both can be replaced in one chained call.
 */
package com.calvotro.myweather.models;

public class UserFilterTarget {
    public String target_f;
    public String target_p;

    public UserFilterTarget(String target_f, String target_p) {
        this.target_f = target_f;
        this.target_p = target_p;
    }

    public String getTarget_f() {
        return target_f;
    }

    public UserFilterTarget setTarget_f(String target_f) {
        this.target_f = target_f;
        return this;
    }

    public String getTarget_p() {
        return target_p;
    }

    public UserFilterTarget setTarget_p(String target_p) {
        this.target_p = target_p;
        return this;
    }
}
