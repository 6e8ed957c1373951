/*
 * Plain data holder for one ad entry, with a nested PicEntity for its image. Every field is public
 * and can also be reached through JavaBean-style accessors. The accessor names keep the field's
 * snake_case spelling, so the property names match the fields exactly. Numeric fields start at 0
 * and references start at null until set. Nothing here checks values or copies them.
 */
package com.calvotro.myweather.models;

import java.util.List;

public class AdInfo {

    public String id;
    /**
     * The int fields here hold whatever integer is assigned; this class gives no meaning to any
     * particular value and enforces no range.
     */
    public int allow_ignore;
    public PicEntity pic;
    /**
     * The two time values are longs, unlike the other numeric fields, and are stored as given with
     * no unit conversion.
     */
    public long time2h;
    public long time2d;
    public int startup_times;
    public int type;
    public int hide_website;
    public String link;
    public int first_seen_allow_tmp_hide;
    public int show_times;
    public int close_delay;
    public int tmp_hide_delay;
    public int only_first_seen;
    public String website_title;
    public int close_allow_hide;
    public int click_hide_delay;
    /**
     * The lists are held by reference, so an edit made through a list returned by a getter changes
     * this object's state too.
     */
    public List<String> on_devices;
    public List<String> on_locales;
    public List<String> on_variants;
    public List<String> track_urls;

    /**
     * Each getter returns its field directly and does no defaulting, so unset lists and strings
     * come back as null.
     */
    public int getAllow_ignore() {
        return allow_ignore;
    }

    public int getClick_hide_delay() {
        return click_hide_delay;
    }

    public int getClose_allow_hide() {
        return close_allow_hide;
    }

    public int getClose_delay() {
        return close_delay;
    }

    public int getFirst_seen_allow_tmp_hide() {
        return first_seen_allow_tmp_hide;
    }

    public int getHide_website() {
        return hide_website;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public List<String> getOn_devices() {
        return on_devices;
    }

    public List<String> getOn_locales() {
        return on_locales;
    }

    public List<String> getOn_variants() {
        return on_variants;
    }

    public int getOnly_first_seen() {
        return only_first_seen;
    }

    public PicEntity getPic() {
        return pic;
    }

    public int getShow_times() {
        return show_times;
    }

    public int getStartup_times() {
        return startup_times;
    }

    public long getTime2d() {
        return time2d;
    }

    public long getTime2h() {
        return time2h;
    }

    public int getTmp_hide_delay() {
        return tmp_hide_delay;
    }

    public List<String> getTrack_urls() {
        return track_urls;
    }

    public int getType() {
        return type;
    }

    public String getWebsite_title() {
        return website_title;
    }

    /**
     * Returns void, unlike setters such as setClick_hide_delay that return this; a chain of calls
     * cannot pass through this one.
     */
    public void setAllow_ignore(int allow_ignore) {
        this.allow_ignore = allow_ignore;
    }

    /**
     * Returns this for chaining, for example new AdInfo().setId(x).setShow_times(3).setTime2h(t)
     * sets three fields in one expression.
     */
    public AdInfo setClick_hide_delay(int click_hide_delay) {
        this.click_hide_delay = click_hide_delay;
        return this;
    }

    public void setClose_allow_hide(int close_allow_hide) {
        this.close_allow_hide = close_allow_hide;
    }

    public void setClose_delay(int close_delay) {
        this.close_delay = close_delay;
    }

    public AdInfo setFirst_seen_allow_tmp_hide(int first_seen_allow_tmp_hide) {
        this.first_seen_allow_tmp_hide = first_seen_allow_tmp_hide;
        return this;
    }

    public AdInfo setHide_website(int hide_website) {
        this.hide_website = hide_website;
        return this;
    }

    public AdInfo setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * A void setter like setAllow_ignore, so it ends any chain it appears in.
     */
    public void setLink(String link) {
        this.link = link;
    }

    public void setOn_devices(List<String> on_devices) {
        this.on_devices = on_devices;
    }

    public void setOn_locales(List<String> on_locales) {
        this.on_locales = on_locales;
    }

    public void setOn_variants(List<String> on_variants) {
        this.on_variants = on_variants;
    }

    public void setOnly_first_seen(int only_first_seen) {
        this.only_first_seen = only_first_seen;
    }

    public void setPic(PicEntity pic) {
        this.pic = pic;
    }

    public AdInfo setShow_times(int show_times) {
        this.show_times = show_times;
        return this;
    }

    public AdInfo setStartup_times(int startup_times) {
        this.startup_times = startup_times;
        return this;
    }

    public AdInfo setTime2d(long time2d) {
        this.time2d = time2d;
        return this;
    }

    public AdInfo setTime2h(long time2h) {
        this.time2h = time2h;
        return this;
    }

    public void setTmp_hide_delay(int tmp_hide_delay) {
        this.tmp_hide_delay = tmp_hide_delay;
    }

    /**
     * Keeps the caller's own list, so later changes the caller makes to it are visible here.
     */
    public AdInfo setTrack_urls(List<String> track_urls) {
        this.track_urls = track_urls;
        return this;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AdInfo setWebsite_title(String website_title) {
        this.website_title = website_title;
        return this;
    }

    /**
     * Image description: a static url with width and height, plus an animated flag and animated
     * urls in base, _2x and _3x variants, with a separate animated width and height.
     */
    public static class PicEntity {

        public String url;
        public int width;
        public int height;
        /**
         * An int rather than a boolean, and nothing here limits it to 0 or 1.
         */
        public int animated;
        public String animated_url;
        public String animated_url_2x;
        public String animated_url_3x;
        public int animated_height;
        public int animated_width;

        public int getAnimated() {
            return animated;
        }

        public int getAnimated_height() {
            return animated_height;
        }

        public String getAnimated_url() {
            return animated_url;
        }

        public String getAnimated_url_2x() {
            return animated_url_2x;
        }

        public String getAnimated_url_3x() {
            return animated_url_3x;
        }

        public int getAnimated_width() {
            return animated_width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Every PicEntity setter returns void, so unlike some AdInfo setters none of them can be
         * chained.
         */
        public void setAnimated(int animated) {
            this.animated = animated;
        }

        public void setAnimated_height(int animated_height) {
            this.animated_height = animated_height;
        }

        public void setAnimated_url(String animated_url) {
            this.animated_url = animated_url;
        }

        public void setAnimated_url_2x(String animated_url_2x) {
            this.animated_url_2x = animated_url_2x;
        }

        public void setAnimated_url_3x(String animated_url_3x) {
            this.animated_url_3x = animated_url_3x;
        }

        public void setAnimated_width(int animated_width) {
            this.animated_width = animated_width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
