/*
 * Holds per-language lists of filter entries read from JSON with fastjson, one field per supported
 * language code. @JSONField binds the hyphenated keys zh-Hans, zh-Hant and zh-Hant-HK, which
 * cannot be Java identifiers, to underscore field names, and binds the JSON key default, a Java
 * keyword, to defaultX. Each FilterEntity holds a key, title, numeric code, priority, order,
 * caption, int fold and fixed values, a target pair and optional SubsEntity children with their
 * own key, title, caption, target pair and default value. Setters are mixed: some return this for
 * chaining and some return void.
 */
package com.calvotro.myweather.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UserFilterData {

    /**
     * en, fr and ja are matched by field name; a language absent from the input leaves its list
     * null, so lookups must check before iterating.
     */
    public List<FilterEntity> en;
    public List<FilterEntity> fr;
    public List<FilterEntity> ja;
    /**
     * Binds the JSON key zh-Hans, which is not a legal Java identifier.
     */
    @JSONField(name = "zh-Hans")
    public List<FilterEntity> zh_hans;
    /**
     * Binds the JSON key zh-Hant.
     */
    @JSONField(name = "zh-Hant")
    public List<FilterEntity> zh_hant;
    /**
     * Binds the JSON key zh-Hant-HK; the field name keeps its mixed case as written.
     */
    @JSONField(name = "zh-Hant-HK")
    public List<FilterEntity> zh_hant_hK;

    public List<FilterEntity> getEn() {
        return en;
    }

    public UserFilterData setEn(List<FilterEntity> en) {
        this.en = en;
        return this;
    }

    public List<FilterEntity> getFr() {
        return fr;
    }

    public UserFilterData setFr(List<FilterEntity> fr) {
        this.fr = fr;
        return this;
    }

    public List<FilterEntity> getJa() {
        return ja;
    }

    public UserFilterData setJa(List<FilterEntity> ja) {
        this.ja = ja;
        return this;
    }

    public List<FilterEntity> getZh_hans() {
        return zh_hans;
    }

    public UserFilterData setZh_hans(List<FilterEntity> zh_hans) {
        this.zh_hans = zh_hans;
        return this;
    }

    public List<FilterEntity> getZh_hant() {
        return zh_hant;
    }

    public UserFilterData setZh_hant(List<FilterEntity> zh_hant) {
        this.zh_hant = zh_hant;
        return this;
    }

    public List<FilterEntity> getZh_hant_hK() {
        return zh_hant_hK;
    }

    public UserFilterData setZh_hant_hK(List<FilterEntity> zh_hant_hK) {
        this.zh_hant_hK = zh_hant_hK;
        return this;
    }

    /**
     * Static nested class, so entries can be created without an enclosing UserFilterData instance.
     */
    public static class FilterEntity {
        public String key;
        public String title;
        public int code;
        public int priority;
        /**
         * Stored as int rather than boolean, as is fixed below, so any flag meaning is decided by
         * the code that reads it.
         */
        public int fold;
        public int fixed;
        public String caption;
        public int order;
        /**
         * default is a Java keyword, so the value lives in defaultX and the annotation maps the
         * JSON key onto it.
         */
        @JSONField(name = "default")
        public int defaultX;
        /**
         * Null when the entry has no sub-entries in the input.
         */
        public List<SubsEntity> subs;
        public String target_f;
        public String target_p;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getFold() {
            return fold;
        }

        /**
         * Returns this for chaining, while setKey, setTitle and several others return void, so a
         * chain cannot pass through those.
         */
        public FilterEntity setFold(int fold) {
            this.fold = fold;
            return this;
        }

        public int getFixed() {
            return fixed;
        }

        public FilterEntity setFixed(int fixed) {
            this.fixed = fixed;
            return this;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public int getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(int defaultX) {
            this.defaultX = defaultX;
        }

        public List<SubsEntity> getSubs() {
            return subs;
        }

        public void setSubs(List<SubsEntity> subs) {
            this.subs = subs;
        }

        public String getTarget_f() {
            return target_f;
        }

        public FilterEntity setTarget_f(String target_f) {
            this.target_f = target_f;
            return this;
        }

        public String getTarget_p() {
            return target_p;
        }

        public FilterEntity setTarget_p(String target_p) {
            this.target_p = target_p;
            return this;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        /**
         * Static nested class holding one sub-entry with its own target pair and default value.
         */
        public static class SubsEntity {
            public String key;
            public String title;
            public String caption;
            public String target_f;
            public String target_p;
            /**
             * Same keyword mapping as FilterEntity.defaultX.
             */
            @JSONField(name = "default")
            public int defaultX;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCaption() {
                return caption;
            }

            public SubsEntity setCaption(String caption) {
                this.caption = caption;
                return this;
            }

            public String getTarget_f() {
                return target_f;
            }

            public SubsEntity setTarget_f(String target_f) {
                this.target_f = target_f;
                return this;
            }

            public String getTarget_p() {
                return target_p;
            }

            public SubsEntity setTarget_p(String target_p) {
                this.target_p = target_p;
                return this;
            }

            public int getDefaultX() {
                return defaultX;
            }

            public void setDefaultX(int defaultX) {
                this.defaultX = defaultX;
            }
        }
    }
}
