/*
 * Models one entry of a module list that the user can check, fix in place, fold and reorder, with
 * optional SubData children that carry their own key, titles, priority, check state and target
 * pair. Setters return this, so an entry can be built in one chained expression. compareTo sorts
 * entries by index alone, ascending, so a sorted list follows the stored positions and ignores
 * priority.
 */
package com.calvotro.myweather.models;

import java.util.List;

public class ModuleListData implements Comparable<ModuleListData> {
    public String title;
    public String subTitle;
    public String key;
    public String target_f;
    public String target_p;
    public int priority; //等级
    public int index; //位置 下标
    public boolean isChecked; //是否选中
    public boolean isFixed; //是否固定
    /**
     * Null until setSubDatas is called; callers that walk the children must handle that case.
     */
    public List<SubData> subDatas; //子数据
    public boolean isFold; //是否折叠

    public boolean isFold() {
        return isFold;
    }

    /**
     * Returns this like every setter here, e.g. new
     * ModuleListData().setKey(k).setIndex(0).setChecked(true).
     */
    public ModuleListData setFold(boolean fold) {
        isFold = fold;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ModuleListData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public ModuleListData setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public String getKey() {
        return key;
    }

    public ModuleListData setKey(String key) {
        this.key = key;
        return this;
    }

    public String getTarget_f() {
        return target_f;
    }

    public ModuleListData setTarget_f(String target_f) {
        this.target_f = target_f;
        return this;
    }

    public String getTarget_p() {
        return target_p;
    }

    public ModuleListData setTarget_p(String target_p) {
        this.target_p = target_p;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public ModuleListData setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public ModuleListData setIndex(int index) {
        this.index = index;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public ModuleListData setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public ModuleListData setFixed(boolean fixed) {
        isFixed = fixed;
        return this;
    }

    public List<SubData> getSubDatas() {
        return subDatas;
    }

    public ModuleListData setSubDatas(List<SubData> subDatas) {
        this.subDatas = subDatas;
        return this;
    }

    /**
     * Orders by index ascending: indices 2 and 5 give 2 - 5 = -3, so the entry at 2 sorts first;
     * equal indices compare as 0, and priority, checked and fixed state play no part.
     */
    @Override
    public int compareTo(ModuleListData o) {
        return getIndex() - o.getIndex();
    }

    /**
     * Static nested class, so children can be created without an enclosing ModuleListData
     * instance.
     */
    public static class SubData{
        public String key;
        public String title;
        public String subTitle;
        public int priority;
        public boolean isChecked;
        public String target_f;
        public String target_p;

        /**
         * Leaves every field at its default: null strings, priority 0 and unchecked.
         */
        public SubData(){}

        /**
         * Leaves target_f and target_p null; the seven-argument constructor sets them as well.
         */
        public SubData(String key, String title, String subTitle, int priority, boolean isChecked) {
            this.key = key;
            this.title = title;
            this.subTitle = subTitle;
            this.priority = priority;
            this.isChecked = isChecked;
        }

        public SubData(String key, String title, String subTitle, String target_f, String target_p, int priority, boolean isChecked) {
            this.key = key;
            this.title = title;
            this.subTitle = subTitle;
            this.target_f = target_f;
            this.target_p = target_p;
            this.priority = priority;
            this.isChecked = isChecked;
        }

        public String getTitle() {
            return title;
        }

        public SubData setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getKey() {
            return key;
        }

        public SubData setKey(String key) {
            this.key = key;
            return this;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public SubData setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public String getTarget_f() {
            return target_f;
        }

        public SubData setTarget_f(String target_f) {
            this.target_f = target_f;
            return this;
        }

        public String getTarget_p() {
            return target_p;
        }

        public SubData setTarget_p(String target_p) {
            this.target_p = target_p;
            return this;
        }

        public int getPriority() {
            return priority;
        }

        public SubData setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public SubData setChecked(boolean checked) {
            isChecked = checked;
            return this;
        }
    }
}
