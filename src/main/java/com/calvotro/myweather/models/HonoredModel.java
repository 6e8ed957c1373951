/*
 * Holds a tree of plain data objects: one badge, plus lists of themes, grids, calc banners and
 * alert banners, where each grid carries its own list of goodies. The getters and setters hold no
 * logic and store lists by reference, so a caller that changes a list after setting it changes the
 * model too. BadgeEntity, Banner_calcEntity, GridsEntity and GoodiesEntity are non-static inner
 * classes, so each instance needs an enclosing instance. BannerAlertEntity and ThemesEntity are
 * static and can be created on their own. HonoredView reads the grids and RecommendView reads a
 * single alert banner.
 */
package com.calvotro.myweather.models;

import java.util.List;

public class HonoredModel {

    /**
     * A single object rather than a list, and null until setBadge is called.
     */
    private BadgeEntity badge;

    private List<ThemesEntity> themes;

    /**
     * Stays null until setGrids is called, which is why HonoredView checks the getter's result for
     * null before iterating.
     */
    private List<GridsEntity> grids;

    private List<Banner_calcEntity> banner_calc;
    
    /**
     * Each entry is shown by RecommendView as one dismissible card.
     */
    private List<BannerAlertEntity> banner_alert;

    public void setGrids(List<GridsEntity> grids) {
        this.grids = grids;
    }

    public void setBanner_calc(List<Banner_calcEntity> banner_calc) {
        this.banner_calc = banner_calc;
    }


    public List<GridsEntity> getGrids() {
        return grids;
    }

    public List<Banner_calcEntity> getBanner_calc() {
        return banner_calc;
    }

    public BadgeEntity getBadge() {
        return badge;
    }

    public void setBadge(BadgeEntity badge) {
        this.badge = badge;
    }

    /**
     * Non-static inner class, so creating an instance requires an existing HonoredModel.
     */
    public class BadgeEntity {
        
        private int num;
        /**
         * Stored as a long, but setTimestamp takes an int that is widened on assignment, so any
         * value set through it stays within int range.
         */
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * The int parameter is widened to long, for example 1700 is stored as 1700L.
         */
        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public void setThemes(List<ThemesEntity> themes) {
        this.themes = themes;
    }

    public List<ThemesEntity> getThemes() {
        return themes;
    }

    public void setBanner_alert(List<BannerAlertEntity> banner_alert) {
        this.banner_alert = banner_alert;
    }

    public List<BannerAlertEntity> getBanner_alert() {
        return banner_alert;
    }

    /**
     * Inner class holding four strings and no behavior; each instance needs an enclosing
     * HonoredModel.
     */
    public class Banner_calcEntity {

        private String schemes;
        private String name;
        private String pic;
        private String url;

        public void setSchemes(String schemes) {
            this.schemes = schemes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSchemes() {
            return schemes;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

    }

    /**
     * HonoredView branches on type: 3 builds a two-image row from goodies 0 and 1, and 2 builds
     * one bottom banner picked from goodies. Other type values add nothing.
     */
    public class GridsEntity {

        private List<GoodiesEntity> goodies;
        private int height;
        private int type;
        /**
         * When true, HonoredView picks a random goodies entry for a type 2 grid instead of the
         * first one.
         */
        private boolean is_suffle;

        /**
         * A list of boxed Integers stored by reference.
         */
        private List<Integer>apps;

        public void setGoodies(List<GoodiesEntity> goodies) {
            this.goodies = goodies;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<GoodiesEntity> getGoodies() {
            return goodies;
        }

        public int getHeight() {
            return height;
        }

        public int getType() {
            return type;
        }

        public boolean isIs_suffle(){
            return is_suffle;
        }

        public void setIs_suffle(boolean is_suffle){
            this.is_suffle=is_suffle;
        }

        public List<Integer> getApps() {
            return apps;
        }

        public void setApps(List<Integer> apps) {
            this.apps = apps;
        }

        /**
         * Inner class of GridsEntity, so each instance needs an enclosing grid. HonoredView reads
         * only pic_2x as the image address and url as the click target.
         */
        public class GoodiesEntity {
            private boolean clip;
            private String pic_2x;
            private String name;
            private String pic;
            private String url;

            public void setClip(boolean clip) {
                this.clip = clip;
            }

            public void setPic_2x(String pic_2x) {
                this.pic_2x = pic_2x;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public boolean isClip() {
                return clip;
            }

            public String getPic_2x() {
                return pic_2x;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }

        }
    }
    
    /**
     * Static nested class. RecommendView reads name, desc, alert_confirm, url, icon_3x, bundle_id
     * and alert_id from it.
     */
    public static class BannerAlertEntity {
        private String name;
        private String bundle_id;
        private String desc;
        private String icon;
        private String icon_2x;
        private String icon_3x;
        private String url;
        /**
         * RecommendView uses this as a SharedPreferences key when the card is dismissed.
         */
        private String alert_id;
        /**
         * Both ints default to 0 when never set.
         */
        private int alert_delay;
        private int alert_times;
        private String alert_confirm;

        public void setName(String name) {
            this.name = name;
        }

        public void setBundle_id(String bundle_id) {
            this.bundle_id = bundle_id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIcon_2x(String icon_2x) {
            this.icon_2x = icon_2x;
        }

        public void setIcon_3x(String icon_3x) {
            this.icon_3x = icon_3x;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setAlert_id(String alert_id) {
            this.alert_id = alert_id;
        }

        public void setAlert_delay(int alert_delay) {
            this.alert_delay = alert_delay;
        }

        public void setAlert_times(int alert_times) {
            this.alert_times = alert_times;
        }

        public void setAlert_confirm(String alert_confirm) {
            this.alert_confirm = alert_confirm;
        }

        public String getName() {
            return name;
        }

        public String getBundle_id() {
            return bundle_id;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon_2x() {
            return icon_2x;
        }

        public String getIcon_3x() {
            return icon_3x;
        }

        public String getUrl() {
            return url;
        }

        public String getAlert_id() {
            return alert_id;
        }

        public int getAlert_delay() {
            return alert_delay;
        }

        public int getAlert_times() {
            return alert_times;
        }

        public String getAlert_confirm() {
            return alert_confirm;
        }
    }
    
    /**
     * Static nested class, so it can be built without a HonoredModel instance.
     */
    public static class ThemesEntity {
        private String name;
        private int lock;
        private String url;
        private String bundle_id;

        public void setName(String name) {
            this.name = name;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setBundle_id(String bundle_id) {
            this.bundle_id = bundle_id;
        }

        public String getName() {
            return name;
        }

        public int getLock() {
            return lock;
        }

        public String getUrl() {
            return url;
        }

        public String getBundle_id() {
            return bundle_id;
        }

        private String bundle_name;
        
        public String getBundle_name(){
            return bundle_name;
        }
        
        /**
         * Unlike the other setters, this one returns this so calls can be chained.
         */
        public ThemesEntity setBundle_name(String str){
            bundle_name=str;
            return this;
        }
    }

}
