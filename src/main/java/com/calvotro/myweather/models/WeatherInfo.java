/*
 * Holds one parsed weather response as a tree of plain data objects: top-level location and
 * current readings, plus lists of encountering, future, past and timeline entries, each a nested
 * class. Timeline entries go one level deeper, into hour slots, key-value rows, air fields and
 * badges. Every accessor only reads or writes its field, with no checks or defaults, so unset
 * lists and objects stay null and unset numbers read as zero or false. All nested types are
 * non-static inner classes, so each instance carries a reference to an enclosing object of the
 * type that declares it. The one fastjson annotation, on the hour slots, maps digit-named JSON
 * keys onto named fields.
 */
package com.calvotro.myweather.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvotro.myweather.models.AdInfo.PicEntity;

import java.util.Calendar;
import java.util.List;

/**
 * Fields are public as well as exposed through accessors, so code can bypass the setters; since
 * the setters do nothing extra, both routes leave the object in the same state.
 */
public class WeatherInfo {

    /**
     * The same two int fields appear again in PastEntity and TimelineEntity; the copies are
     * independent, and has_aqi is not tied to them by any code here.
     */
    public int air_level;
    public int air_quality;
    /**
     * Each _c reading has a matching _f reading and a _u companion; nothing here converts one into
     * the other, so whoever fills this object must set both sides or the unset one reads 0.
     */
    public int cur_c;
    public int cur_c_u;
    public int cur_code;
    public int cur_f;
    public int cur_f_u;
    /**
     * Stored as received; no method here tests it, so callers decide what a nonzero value means
     * before trusting the other fields.
     */
    public int error;
    public boolean has_aqi;
    /**
     * A missing coordinate reads as 0.0, which is indistinguishable from a real value of zero.
     */
    public double latitude;
    public double longitude;
    public String name;
    public String name_en;
    public String timezone;
    public String token;
    public int updated;
    /**
     * Every list field starts as null, not empty, so callers must null-check before iterating.
     */
    public List<String> ads;
    /**
     * Both lists share one element type; encountering_tmr is kept separate, and no method merges
     * or compares the two.
     */
    public List<EncounteringEntity> encountering;
    public List<EncounteringEntity> encountering_tmr;
    public List<FutureEntity> future;
    public List<PastEntity> past;
    public List<TimelineEntity> timeline;
    public List<String> track_urls;

    /**
     * Returns the stored list itself, so changes made through it also change this object.
     */
    public List<String> getAds() {
        return ads;
    }

    /**
     * Unlike most setters in this class, this one returns this so calls can be chained; a chain
     * cannot continue through the void setters such as setAir_level.
     */
    public WeatherInfo setAds(List<String> ads) {
        this.ads = ads;
        return this;
    }

    public int getAir_level() {
        return air_level;
    }

    public void setAir_level(int air_level) {
        this.air_level = air_level;
    }

    public int getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(int air_quality) {
        this.air_quality = air_quality;
    }

    public int getCur_c() {
        return cur_c;
    }

    public void setCur_c(int cur_c) {
        this.cur_c = cur_c;
    }

    public int getCur_c_u() {
        return cur_c_u;
    }

    /**
     * Returns this for chaining, as setCur_f_u does; setCur_c and setCur_f return void.
     */
    public WeatherInfo setCur_c_u(int cur_c_u) {
        this.cur_c_u = cur_c_u;
        return this;
    }

    public int getCur_code() {
        return cur_code;
    }

    public void setCur_code(int cur_code) {
        this.cur_code = cur_code;
    }

    public int getCur_f() {
        return cur_f;
    }

    public void setCur_f(int cur_f) {
        this.cur_f = cur_f;
    }

    public int getCur_f_u() {
        return cur_f_u;
    }

    public WeatherInfo setCur_f_u(int cur_f_u) {
        this.cur_f_u = cur_f_u;
        return this;
    }

    public List<EncounteringEntity> getEncountering() {
        return encountering;
    }

    public void setEncountering(List<EncounteringEntity> encountering) {
        this.encountering = encountering;
    }

    public List<EncounteringEntity> getEncountering_tmr() {
        return encountering_tmr;
    }

    public void setEncountering_tmr(List<EncounteringEntity> encountering_tmr) {
        this.encountering_tmr = encountering_tmr;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<FutureEntity> getFuture() {
        return future;
    }

    public void setFuture(List<FutureEntity> future) {
        this.future = future;
    }

    /**
     * Uses the is prefix because the field is boolean, so the property name is has_aqi even though
     * the method name differs in form from the int getters.
     */
    public boolean isHas_aqi() {
        return has_aqi;
    }

    public void setHas_aqi(boolean has_aqi) {
        this.has_aqi = has_aqi;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public List<PastEntity> getPast() {
        return past;
    }

    public void setPast(List<PastEntity> past) {
        this.past = past;
    }

    public List<TimelineEntity> getTimeline() {
        return timeline;
    }

    public void setTimeline(List<TimelineEntity> timeline) {
        this.timeline = timeline;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<String> getTrack_urls() {
        return track_urls;
    }

    public void setTrack_urls(List<String> track_urls) {
        this.track_urls = track_urls;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    /**
     * One entry of the encountering or encountering_tmr lists. Being an inner class, it can only
     * be constructed through an existing WeatherInfo instance.
     */
    public class EncounteringEntity {

        public int code;
        public int next_code;
        /**
         * Kept as a String, not a number; TimelineEntity.pop is also a String, so any arithmetic
         * needs parsing first.
         */
        public String pop;
        public String time_text;
        /**
         * time and end are long here, while the time fields of FutureEntity, PastEntity and
         * TimelineEntity are int.
         */
        public long time;
        public long end;
        public int end_range;
        public String end_text;
        public int time_range;
        /**
         * Declared long, but setTime2d only accepts an int, so a value beyond int range can reach
         * this field only by direct assignment.
         */
        public long time2d;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getNext_code() {
            return next_code;
        }

        /**
         * The only setter in this class that returns this; the rest return void.
         */
        public EncounteringEntity setNext_code(int next_code) {
            this.next_code = next_code;
            return this;
        }

        public String getPop() {
            return pop;
        }

        public void setPop(String pop) {
            this.pop = pop;
        }

        public String getTime_text() {
            return time_text;
        }

        public void setTime_text(String time_text) {
            this.time_text = time_text;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public int getEnd_range() {
            return end_range;
        }

        public void setEnd_range(int end_range) {
            this.end_range = end_range;
        }

        public String getEnd_text() {
            return end_text;
        }

        public void setEnd_text(String end_text) {
            this.end_text = end_text;
        }

        public int getTime_range() {
            return time_range;
        }

        public void setTime_range(int time_range) {
            this.time_range = time_range;
        }

        public long getTime2d() {
            return time2d;
        }

        /**
         * The int argument is widened to long on assignment, so no value is lost, but callers
         * holding a long must cast it down first.
         */
        public void setTime2d(int time2d) {
            this.time2d = time2d;
        }
    }

    /**
     * One day of forecast in the future list, keyed by day and time. Its date is a Calendar,
     * whereas PastEntity keeps its date as a String, so code handling both must convert one form.
     */
    public class FutureEntity {

        public int day;
        public int time;
        public int code;
        public int low_c;
        public int high_c;
        public int low_f;
        public int high_f;
        /**
         * Calendar is mutable; getDate returns this same instance, so calling add or set on the
         * result changes this entry as well.
         */
        public Calendar date;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public Calendar getDate() {
            return date;
        }

        public void setDate(Calendar date) {
            this.date = date;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getHigh_c() {
            return high_c;
        }

        public void setHigh_c(int high_c) {
            this.high_c = high_c;
        }

        public int getHigh_f() {
            return high_f;
        }

        public void setHigh_f(int high_f) {
            this.high_f = high_f;
        }

        public int getLow_c() {
            return low_c;
        }

        public void setLow_c(int low_c) {
            this.low_c = low_c;
        }

        public int getLow_f() {
            return low_f;
        }

        public void setLow_f(int low_f) {
            this.low_f = low_f;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * One day of history in the past list; carries the same high/low and code fields as
     * FutureEntity plus the two air fields.
     */
    public class PastEntity {

        public int day;
        /**
         * A String, unlike FutureEntity.date; no method here parses or validates its format.
         */
        public String date;
        public int code;
        public int high_c;
        public int low_c;
        public int high_f;
        public int low_f;
        public int time;
        public int air_level;
        public int air_quality;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getHigh_c() {
            return high_c;
        }

        public void setHigh_c(int high_c) {
            this.high_c = high_c;
        }

        public int getHigh_f() {
            return high_f;
        }

        public void setHigh_f(int high_f) {
            this.high_f = high_f;
        }

        public int getLow_c() {
            return low_c;
        }

        public void setLow_c(int low_c) {
            this.low_c = low_c;
        }

        public int getLow_f() {
            return low_f;
        }

        public void setLow_f(int low_f) {
            this.low_f = low_f;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getAir_level() {
            return air_level;
        }

        public void setAir_level(int air_level) {
            this.air_level = air_level;
        }

        public int getAir_quality() {
            return air_quality;
        }

        public void setAir_quality(int air_quality) {
            this.air_quality = air_quality;
        }
    }

    /**
     * A single class serves every kind of timeline row, so most fields of any one row stay at
     * their defaults. type, time_type and code are plain ints with no interpretation in this
     * class, and priority is stored only, with no ordering applied here.
     */
    public class TimelineEntity {

        public String bundle_id;
        public int code;
        public String title;
        public int time;
        public String time_custom;
        public int time_type;
        public String text;
        public int priority;
        public String ad_id;
        public String link;
        public int air_level;
        public int air_quality;
        public String uv;
        public String humidity;
        public String pressure;
        /**
         * wspd is a double while wdir is an int; neither is range-checked.
         */
        public double wspd;
        public int wdir;
        /**
         * Null unless set; see HoursEntity for how its JSON keys map.
         */
        public HoursEntity hours;
        /**
         * time_pic, ad_pic and pic all reuse the picture type nested in AdInfo, so a change to
         * that type affects all three.
         */
        public PicEntity time_pic;
        /**
         * An int rather than a boolean, as are cant_hide, force_badge and micro_bold; callers must
         * compare against a number.
         */
        public int is_now;
        public String user_filter;
        /**
         * Independent of the top-level WeatherInfo.track_urls and of the list in KvPairsEntity;
         * nothing merges them.
         */
        public List<String> track_urls;
        public int type;
        public int user_filters_manage;
        public String filter_scheme;
        public int cant_hide;
        public List<KvPairsEntity> kv_pairs;
        public List<AirFieldsEntity> air_fields;
        public int force_badge;
        public List<BadgesEntity> badges;
        public String pop;
        public String id;
        public PicEntity ad_pic;
        public int c;
        public int f;
        public int high_c;
        public int low_c;
        public int high_f;
        public int low_f;
        /**
         * int here, but long in EncounteringEntity.
         */
        public int time2d;
        public int micro_bold;
        public int feelslike_c;
        public int feelslike_f;
        public String caption;
        public PicEntity pic;
        public String stick_top;
        public VideoEntity video;
        public int filter;
        public String visibility;


        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public PicEntity getAd_pic() {
            return ad_pic;
        }

        public void setAd_pic(PicEntity ad_pic) {
            this.ad_pic = ad_pic;
        }

        public List<AirFieldsEntity> getAir_fields() {
            return air_fields;
        }

        public void setAir_fields(List<AirFieldsEntity> air_fields) {
            this.air_fields = air_fields;
        }

        public int getAir_level() {
            return air_level;
        }

        public void setAir_level(int air_level) {
            this.air_level = air_level;
        }

        public int getAir_quality() {
            return air_quality;
        }

        public void setAir_quality(int air_quality) {
            this.air_quality = air_quality;
        }

        public List<BadgesEntity> getBadges() {
            return badges;
        }

        public void setBadges(List<BadgesEntity> badges) {
            this.badges = badges;
        }

        public String getBundle_id() {
            return bundle_id;
        }

        /**
         * Ten setters in this class return this for chaining (bundle_id, filter_scheme,
         * force_badge, is_now, micro_bold, pic, text, track_urls, user_filter,
         * user_filters_manage); the others return void.
         */
        public TimelineEntity setBundle_id(String bundle_id) {
            this.bundle_id = bundle_id;
            return this;
        }

        public int getC() {
            return c;
        }

        public void setC(int c) {
            this.c = c;
        }

        public int getCant_hide() {
            return cant_hide;
        }

        public void setCant_hide(int cant_hide) {
            this.cant_hide = cant_hide;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getF() {
            return f;
        }

        public void setF(int f) {
            this.f = f;
        }

        public int getFeelslike_c() {
            return feelslike_c;
        }

        public void setFeelslike_c(int feelslike_c) {
            this.feelslike_c = feelslike_c;
        }

        public int getFeelslike_f() {
            return feelslike_f;
        }

        public void setFeelslike_f(int feelslike_f) {
            this.feelslike_f = feelslike_f;
        }

        public int getFilter() {
            return filter;
        }

        public void setFilter(int filter) {
            this.filter = filter;
        }

        public String getFilter_scheme() {
            return filter_scheme;
        }

        public TimelineEntity setFilter_scheme(String filter_scheme) {
            this.filter_scheme = filter_scheme;
            return this;
        }

        public int getForce_badge() {
            return force_badge;
        }

        public TimelineEntity setForce_badge(int force_badge) {
            this.force_badge = force_badge;
            return this;
        }

        public int getHigh_c() {
            return high_c;
        }

        public void setHigh_c(int high_c) {
            this.high_c = high_c;
        }

        public int getHigh_f() {
            return high_f;
        }

        public void setHigh_f(int high_f) {
            this.high_f = high_f;
        }

        /**
         * Returns the stored object itself, so edits through it change this row.
         */
        public HoursEntity getHours() {
            return hours;
        }

        public void setHours(HoursEntity hours) {
            this.hours = hours;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIs_now() {
            return is_now;
        }

        public TimelineEntity setIs_now(int is_now) {
            this.is_now = is_now;
            return this;
        }

        public List<KvPairsEntity> getKv_pairs() {
            return kv_pairs;
        }

        public void setKv_pairs(List<KvPairsEntity> kv_pairs) {
            this.kv_pairs = kv_pairs;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getLow_c() {
            return low_c;
        }

        public void setLow_c(int low_c) {
            this.low_c = low_c;
        }

        public int getLow_f() {
            return low_f;
        }

        public void setLow_f(int low_f) {
            this.low_f = low_f;
        }

        public int getMicro_bold() {
            return micro_bold;
        }

        public TimelineEntity setMicro_bold(int micro_bold) {
            this.micro_bold = micro_bold;
            return this;
        }

        public PicEntity getPic() {
            return pic;
        }

        public TimelineEntity setPic(PicEntity pic) {
            this.pic = pic;
            return this;
        }

        public String getPop() {
            return pop;
        }

        public void setPop(String pop) {
            this.pop = pop;
        }

        public String getPressure() {
            return pressure;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getStick_top() {
            return stick_top;
        }

        public void setStick_top(String stick_top) {
            this.stick_top = stick_top;
        }

        public String getText() {
            return text;
        }

        public TimelineEntity setText(String text) {
            this.text = text;
            return this;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getTime2d() {
            return time2d;
        }

        public void setTime2d(int time2d) {
            this.time2d = time2d;
        }

        public String getTime_custom() {
            return time_custom;
        }

        public void setTime_custom(String time_custom) {
            this.time_custom = time_custom;
        }

        public PicEntity getTime_pic() {
            return time_pic;
        }

        public void setTime_pic(PicEntity time_pic) {
            this.time_pic = time_pic;
        }

        public int getTime_type() {
            return time_type;
        }

        public void setTime_type(int time_type) {
            this.time_type = time_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getTrack_urls() {
            return track_urls;
        }

        public TimelineEntity setTrack_urls(List<String> track_urls) {
            this.track_urls = track_urls;
            return this;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUser_filter() {
            return user_filter;
        }

        public TimelineEntity setUser_filter(String user_filter) {
            this.user_filter = user_filter;
            return this;
        }

        public int getUser_filters_manage() {
            return user_filters_manage;
        }

        public TimelineEntity setUser_filters_manage(int user_filters_manage) {
            this.user_filters_manage = user_filters_manage;
            return this;
        }

        public String getUv() {
            return uv;
        }

        public void setUv(String uv) {
            this.uv = uv;
        }

        public VideoEntity getVideo() {
            return video;
        }

        public void setVideo(VideoEntity video) {
            this.video = video;
        }

        public String getVisibility() {
            return visibility;
        }

        public void setVisibility(String visibility) {
            this.visibility = visibility;
        }

        public int getWdir() {
            return wdir;
        }

        public void setWdir(int wdir) {
            this.wdir = wdir;
        }

        public double getWspd() {
            return wspd;
        }

        public void setWspd(double wspd) {
            this.wspd = wspd;
        }

        public class HoursEntity {

            /**
             * Changing this name string changes which JSON key fills the field; the declaration
             * order of the four fields has no effect.
             */
            @JSONField(name = "12")
            public ZeroEntity twelve;
            @JSONField(name = "0")
            public ZeroEntity zero;
            @JSONField(name = "6")
            public ZeroEntity six;
            @JSONField(name = "18")
            public ZeroEntity eighteen;

            public ZeroEntity getEighteen() {
                return eighteen;
            }

            public void setEighteen(ZeroEntity eighteen) {
                this.eighteen = eighteen;
            }

            public ZeroEntity getSix() {
                return six;
            }

            public void setSix(ZeroEntity six) {
                this.six = six;
            }

            public ZeroEntity getTwelve() {
                return twelve;
            }

            public void setTwelve(ZeroEntity twelve) {
                this.twelve = twelve;
            }

            public ZeroEntity getZero() {
                return zero;
            }

            public void setZero(ZeroEntity zero) {
                this.zero = zero;
            }

            /**
             * The one element type used by all four slots, whatever its name; as an inner class of
             * an inner class, constructing one needs a HoursEntity, which in turn needs a
             * TimelineEntity.
             */
            public class ZeroEntity {

                public int code;
                public int c;
                public int f;

                public int getC() {
                    return c;
                }

                public void setC(int c) {
                    this.c = c;
                }

                public int getCode() {
                    return code;
                }

                public void setCode(int code) {
                    this.code = code;
                }

                public int getF() {
                    return f;
                }

                public void setF(int f) {
                    this.f = f;
                }
            }
        }

        /**
         * A row inside a timeline entry holding a key and value, both Strings, plus its own link,
         * pic, user_filter and track_urls, separate from the fields of the same names on
         * TimelineEntity.
         */
        public class KvPairsEntity {

            public int code;
            public String key;
            public String value;
            public String link;
            public String user_filter;
            public PicEntity pic;
            /**
             * Null until set, like the other list fields.
             */
            public List<String> on_variants;
            public List<String> track_urls;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public List<String> getOn_variants() {
                return on_variants;
            }

            public void setOn_variants(List<String> on_variants) {
                this.on_variants = on_variants;
            }

            public PicEntity getPic() {
                return pic;
            }

            public void setPic(PicEntity pic) {
                this.pic = pic;
            }

            public List<String> getTrack_urls() {
                return track_urls;
            }

            /**
             * Returns this, unlike the other setters of this class.
             */
            public KvPairsEntity setTrack_urls(List<String> track_urls) {
                this.track_urls = track_urls;
                return this;
            }

            public String getUser_filter() {
                return user_filter;
            }

            public void setUser_filter(String user_filter) {
                this.user_filter = user_filter;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Each element of air_fields pairs one String with one int; nothing here constrains either
         * value.
         */
        public class AirFieldsEntity {

            public String k;
            public int v;

            public String getK() {
                return k;
            }

            public void setK(String k) {
                this.k = k;
            }

            public int getV() {
                return v;
            }

            public void setV(int v) {
                this.v = v;
            }
        }

        /**
         * One element of the badges list. Its String fields are declared after the lv accessors,
         * which Java allows, and color is kept as a String with no parsing.
         */
        public class BadgesEntity {

            public int code;
            public int alarm;
            public int lv;

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String color;
            public String text;
            public String suffix;

            public int getAlarm() {
                return alarm;
            }

            public void setAlarm(int alarm) {
                this.alarm = alarm;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getSuffix() {
                return suffix;
            }

            public void setSuffix(String suffix) {
                this.suffix = suffix;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
