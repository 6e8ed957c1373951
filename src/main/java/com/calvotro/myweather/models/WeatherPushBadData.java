/*
 * Holds a parsed push payload as a list of AEntity records, each with an id, an int code, three
 * DEntity text groups and an int next_time. The nested types are static, so unlike WeatherInfo's
 * inner classes they can be created without an enclosing instance.
 */
package com.calvotro.myweather.models;

import java.util.List;

public class WeatherPushBadData {

    public List<AEntity> a;

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<AEntity> getA() {
        return a;
    }

    public void setA(List<AEntity> a) {
        this.a = a;
    }

    public static class AEntity {

        public String id;
        public int code;
        public DEntity c;
        public DEntity d;
        public DEntity f;
        public int next_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public DEntity getC() {
            return c;
        }

        /**
         * setC and setF return this for chaining, while setD returns void, so a chain cannot
         * continue past setD.
         */
        public AEntity setC(DEntity c) {
            this.c = c;
            return this;
        }

        public DEntity getD() {
            return d;
        }

        public void setD(DEntity d) {
            this.d = d;
        }

        public DEntity getF() {
            return f;
        }

        public AEntity setF(DEntity f) {
            this.f = f;
            return this;
        }

        public int getNext_time() {
            return next_time;
        }

        public void setNext_time(int next_time) {
            this.next_time = next_time;
        }

        /**
         * Three String fields only; any of them may be null.
         */
        public static class DEntity {

            public String title;
            public String caption;
            public String subtitle;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCaption() {
                return caption;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }
        }
    }
}
