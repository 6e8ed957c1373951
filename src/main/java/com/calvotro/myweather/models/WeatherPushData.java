package com.calvotro.myweather.models;

/**
 * Forecast push payload: today and tomorrow, each with a weather code and its texts in Celsius
 * (c) and Fahrenheit (f). Fields bind to the JSON keys by name.
 */
public class WeatherPushData {

    public TodayEntity today;
    public TomorrowEntity tomorrow;

    public TodayEntity getToday() {
        return today;
    }

    public void setToday(TodayEntity today) {
        this.today = today;
    }

    public TomorrowEntity getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(TomorrowEntity tomorrow) {
        this.tomorrow = tomorrow;
    }

    public static class TodayEntity {

        public int code;
        public TextEntity c;
        public TextEntity f;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public TextEntity getC() {
            return c;
        }

        public void setC(TextEntity c) {
            this.c = c;
        }

        public TextEntity getF() {
            return f;
        }

        public void setF(TextEntity f) {
            this.f = f;
        }
    }

    /** Tomorrow's part has the shape of today's. */
    public static class TomorrowEntity extends TodayEntity {
    }

    /**
     * The caption may hold the placeholder {%location}.
     */
    public static class TextEntity {

        public String title;
        public String subtitle;
        public String caption;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }
    }
}
