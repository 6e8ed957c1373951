/*
 * Models one timeline card: priority and ordering fields, display flags, titles, picture and video
 * entities, click links, track URL lists and an optional list of icon-grid entries held as
 * CardTableData. Instances sort through compareTo, which puts higher priority first and, within
 * one priority, the smaller order first when both orders are set. Many setters return this so
 * several fields can be set in one chained expression, while others return void, so a chain must
 * end before a void setter. Fields are public, so code may also assign them directly.
 */
package com.calvotro.myweather.models;

import android.util.SparseArray;

import com.calvotro.myweather.ChartContainer;
import com.calvotro.myweather.models.AdInfo.PicEntity;

import java.util.List;

public class TimeLineData implements Comparable<TimeLineData> {

    public int priority;  //优先级  数字越大 优先级高
    public boolean isUserFilterManage; // 是否用户管理
    public boolean isForceBadge; // 是否强制显示徽章
    public int type; //卡片类型
    public boolean stickTop; //是否置顶
    public boolean secondStickTop; // 置顶第二条
    public List<WeatherInfo.TimelineEntity.KvPairsEntity> kvPairs;
    public List<WeatherInfo.TimelineEntity.BadgesEntity> badges;
    public List<String> trackUrls;
    public int code;
    public String bundleId;
    public String adId; //当前广告id
    public PicEntity timePic; // 时间线的图片
    public PicEntity adPic; //广告的图片
    public PicEntity rightPic; //右边图标
    public VideoEntity video; //视频
    public String link; //卡片点击的动作
    public List<CardTableData> cardTableDatas; //自定义卡片里面含多个图标跳转的数据
    public ChartContainer.TimeLineOverviewData timeLineOverviewData;
    public String picLink;
    public String dateTitle; //日期的标题
    public String dateSubTitle; //日期的副标题
    public String weatherTitle; //天气的标题
    public String weatherSubTitle; //天气的副标题
    public String imageUri;
    public boolean isToday; //当前是否是今天
    /**
     * The value -1 means unset; compareTo only uses order when both cards have a value other than
     * -1.
     */
    public int order = -1; //如果 priority 相同 用order排序  order数字越小  优先级越高

    /**
     * SparseArray maps int keys to strings with no boxing of keys.
     */
    public SparseArray<String> cardTableMap;
    public int airQuality; //空气质量
    public int airLevel; //空气质量等级

    public int getCode() {
        return code;
    }

    /**
     * Returns void, unlike the chaining setters, so it cannot sit inside a setter chain.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSecondStickTop() {
        return secondStickTop;
    }

    /**
     * Returns this so it can be chained with the other fluent setters.
     */
    public TimeLineData setSecondStickTop(boolean secondStickTop) {
        this.secondStickTop = secondStickTop;
        return this;
    }

    public List<WeatherInfo.TimelineEntity.KvPairsEntity> getKvPairs() {
        return kvPairs;
    }

    public TimeLineData setKvPairs(List<WeatherInfo.TimelineEntity.KvPairsEntity> kvPairs) {
        this.kvPairs = kvPairs;
        return this;
    }

    public String getBundleId() {
        return bundleId;
    }

    public TimeLineData setBundleId(String bundleId) {
        this.bundleId = bundleId;
        return this;
    }

    public ChartContainer.TimeLineOverviewData getTimeLineOverviewData() {
        return timeLineOverviewData;
    }

    public void setTimeLineOverviewData(ChartContainer.TimeLineOverviewData timeLineOverviewData) {
        this.timeLineOverviewData = timeLineOverviewData;
    }

    public List<CardTableData> getCardTableDatas() {
        return cardTableDatas;
    }

    public TimeLineData setCardTableDatas(List<CardTableData> cardTableDatas) {
        this.cardTableDatas = cardTableDatas;
        return this;
    }

    public List<WeatherInfo.TimelineEntity.BadgesEntity> getBadges() {
        return badges;
    }

    public void setBadges(List<WeatherInfo.TimelineEntity.BadgesEntity> badges) {
        this.badges = badges;
    }

    public boolean isToday() {
        return isToday;
    }

    /**
     * Same effect as setIsToday; this form returns void, the other returns this for chaining.
     */
    public void setToday(boolean today) {
        isToday = today;
    }

    public TimeLineData setIsToday(boolean today) {
        isToday = today;
        return this;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public String getDateSubTitle() {
        return dateSubTitle;
    }

    public void setDateSubTitle(String dateSubTitle) {
        this.dateSubTitle = dateSubTitle;
    }

    public String getWeatherTitle() {
        return weatherTitle;
    }

    public void setWeatherTitle(String weatherTitle) {
        this.weatherTitle = weatherTitle;
    }

    public String getWeatherSubTitle() {
        return weatherSubTitle;
    }

    public void setWeatherSubTitle(String weatherSubTitle) {
        this.weatherSubTitle = weatherSubTitle;
    }

    public int getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(int airQuality) {
        this.airQuality = airQuality;
    }

    public int getAirLevel() {
        return airLevel;
    }

    public void setAirLevel(int airLevel) {
        this.airLevel = airLevel;
    }

    public SparseArray<String> getCardTableMap() {
        return cardTableMap;
    }

    public void setCardTableMap(SparseArray<String> cardTableMap) {
        this.cardTableMap = cardTableMap;
    }

    public int getOrder() {
        return order;
    }

    public TimeLineData setOrder(int order) {
        this.order = order;
        return this;
    }

    public String getPicLink() {
        return picLink;
    }

    public TimeLineData setPicLink(String picLink) {
        this.picLink = picLink;
        return this;
    }

    public PicEntity getRightPic() {
        return rightPic;
    }

    public TimeLineData setRightPic(PicEntity rightPic) {
        this.rightPic = rightPic;
        return this;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public TimeLineData setVideo(VideoEntity video) {
        this.video = video;
        return this;
    }

    public PicEntity getTimePic() {
        return timePic;
    }

    public TimeLineData setTimePic(PicEntity timePic) {
        this.timePic = timePic;
        return this;
    }

    public PicEntity getAdPic() {
        return adPic;
    }

    public TimeLineData setAdPic(PicEntity adPic) {
        this.adPic = adPic;
        return this;
    }

    public boolean isUserFilterManage() {
        return isUserFilterManage;
    }

    public TimeLineData setUserFilterManage(boolean userFilterManage) {
        isUserFilterManage = userFilterManage;
        return this;
    }

    public boolean isForceBadge() {
        return isForceBadge;
    }

    public TimeLineData setForceBadge(boolean forceBadge) {
        isForceBadge = forceBadge;
        return this;
    }

    public List<String> getTrackUrls() {
        return trackUrls;
    }

    public TimeLineData setTrackUrls(List<String> trackUrls) {
        this.trackUrls = trackUrls;
        return this;
    }

    public String getAdId() {
        return adId;
    }

    public TimeLineData setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isStickTop() {
        return stickTop;
    }

    public void setStickTop(boolean stickTop) {
        this.stickTop = stickTop;
    }

    public String getLink() {
        return link;
    }

    public TimeLineData setLink(String link) {
        this.link = link;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public TimeLineData setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public int compareTo(TimeLineData data) {
        // Ties on priority fall through to order; different priorities skip order entirely.
        if(getPriority() == data.getPriority()){
            // If either order is still -1 the cards compare as equal, so an unset order never
            // outranks a set one.
            if(getOrder() != -1 && data.getOrder() != -1){
                //数字小的优先级靠前
                return getOrder() - data.getOrder();
            }
            return 0;
        }
        // Reversed subtraction gives descending priority: this card at 5 and the other at 3 yield
        // 3 - 5 = -2, so this card sorts first.
        return data.getPriority() - getPriority();
    }

    /**
     * Static nested class, so entries can be built without a TimeLineData instance; the
     * constructors cover a local image id form and a remote icon URL form.
     */
    public static class CardTableData{
        public int imageId;
        public String title;
        public String iconUrl;
        public String clickUrl;
        public int style; //样式
        public List<String> trackUrl;

        public CardTableData(int imageId, String title) {
            // Delegates with a null click URL and style 0, leaving iconUrl and trackUrl null.
            this(imageId, title, null, 0);
        }

        /**
         * Leaves iconUrl and trackUrl null; the image is given only by imageId.
         */
        public CardTableData(int imageId, String title, String clickUrl, int style) {
            this.imageId = imageId;
            this.title = title;
            this.style = style;
            this.clickUrl = clickUrl;
        }

        /**
         * Icon form: imageId stays 0 and the image comes from iconUrl.
         */
        public CardTableData(String title, String iconUrl, String clickUrl, List<String> trackUrl, int style) {
            this.title = title;
            this.style = style;
            this.iconUrl = iconUrl;
            this.clickUrl = clickUrl;
            this.trackUrl = trackUrl;
        }

        public String getTitle() {
            return title;
        }

        public CardTableData setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public CardTableData setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public int getImageId() {
            return imageId;
        }

        public CardTableData setImageId(int imageId) {
            this.imageId = imageId;
            return this;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public CardTableData setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        public int getStyle() {
            return style;
        }

        public CardTableData setStyle(int style) {
            this.style = style;
            return this;
        }

        public List<String> getTrackUrl() {
            return trackUrl;
        }

        public CardTableData setTrackUrl(List<String> trackUrl) {
            this.trackUrl = trackUrl;
            return this;
        }
    }
}
