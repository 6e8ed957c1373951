/*
 * Tracks per-ad counters and timestamps and keeps them in one private SharedPreferences file. Each
 * entry is keyed by the ad id and stored as a fastjson string. The static helpers read, write and
 * delete those entries. dealWithAdStartTimes loads every entry, raises its start-up count and
 * writes them all back with a single apply.
 */
package com.calvotro.myweather.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdState {

    /**
     * Name of the preferences file that every static helper uses; renaming it would leave existing
     * stored entries unreachable.
     */
    private static final String PREFERENCE_NAME_AD_STATE = "PREFERENCE_NAME_AD_STATE";

    /**
     * ad id
     */
    public String mId;

    public int mShowTimes;

    public long mLastOpen;

    public long mLastShow;

    public int mStartUpAppTimes;

    public AdState() {
    }

    public AdState(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public long getLastOpen() {
        return mLastOpen;
    }

    public long getLastShow() {
        return mLastShow;
    }

    public int getShowTimes() {
        return mShowTimes;
    }

    public int getStartUpAppTimes() {
        return mStartUpAppTimes;
    }

    public AdState setId(String id) {
        mId = id;
        return this;
    }

    public AdState setLastOpen(long lastOpen) {
        mLastOpen = lastOpen;
        return this;
    }

    public AdState setLastShow(long lastShow) {
        mLastShow = lastShow;
        return this;
    }

    public AdState setShowTimes(int showTimes) {
        mShowTimes = showTimes;
        return this;
    }

    public AdState setStartUpAppTimes(int startUpAppTimes) {
        mStartUpAppTimes = startUpAppTimes;
        return this;
    }


    public static AdState getAdState(Context context, String id) {
        Context app = context.getApplicationContext();
        SharedPreferences sharedPreferences = app.getSharedPreferences(PREFERENCE_NAME_AD_STATE, Context.MODE_PRIVATE);

        // The null default marks a missing key; the method then returns null, and it also returns
        // null when the stored text fails to parse.
        String json = sharedPreferences.getString(id, null);
        if (json != null) {
            try {
                return JSON.parseObject(json, AdState.class);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Returns an empty list, never null, when nothing is stored; entries that fail to parse are
     * skipped silently, so one bad value does not hide the rest.
     */
    public static List<AdState> getAllAdStates(Context context) {
        List<AdState> adStates = new ArrayList<>();
        Context app = context.getApplicationContext();
        SharedPreferences sharedPreferences = app.getSharedPreferences(PREFERENCE_NAME_AD_STATE, Context.MODE_PRIVATE);

        Map<String, ?> map = sharedPreferences.getAll();

        if (map == null || map.size() <= 0) {
            return adStates;
        }

        // Reads each value again by key instead of from the map's values; keys whose value comes
        // back null are skipped.
        for (String id : map.keySet()) {
            String json = sharedPreferences.getString(id, null);
            if (json != null) {
                try {
                    AdState adState = JSON.parseObject(json, AdState.class);
                    adStates.add(adState);
                } catch (Exception e) {
                }
            }
        }
        return adStates;
    }

    public static void saveAdState(Context context, AdState adState) {
        if (adState == null) {
            return;
        }

        // Overwrites any earlier entry with the same id; apply updates the in-memory preferences
        // at once and writes to disk in the background.
        context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME_AD_STATE, Context.MODE_PRIVATE).edit().putString(adState.getId(), JSON.toJSONString(adState)).apply();
    }

    public static void saveAdStates(Context context, List<AdState> adStates) {
        if (adStates == null || adStates.size() == 0) {
            return;
        }

        // One editor serves the whole list, so all entries go out in a single apply; if two states
        // share an id, the later one in the list wins.
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME_AD_STATE, Context.MODE_PRIVATE).edit();

        for (AdState adState : adStates) {
            editor.putString(adState.getId(), JSON.toJSONString(adState));
        }

        editor.apply();
    }

    public static void deleteAdState(Context context, String id) {
        if (id == null) {
            return;
        }
        context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME_AD_STATE, Context.MODE_PRIVATE).edit().remove(id).apply();
    }

    public static void deleteAllAdStates(Context context) {
        context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME_AD_STATE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Example: a stored state with a start-up count of 2 is rewritten with 3; when no states are
     * stored, nothing is written.
     */
    public static void dealWithAdStartTimes(Context context) {
        List<AdState> adStates = getAllAdStates(context);

        if (adStates == null || adStates.size() == 0) {
            return;
        }

        for (AdState adState : adStates) {
            adState.setStartUpAppTimes(adState.getStartUpAppTimes() + 1);
        }


        saveAdStates(context, adStates);
    }
}
