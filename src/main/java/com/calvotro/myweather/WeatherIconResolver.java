/*
 * Translates integer codes into icon references in four forms: drawable ids, bundled asset file
 * names, asset URLs and small-icon names. Codes 0–32 are sky and precipitation states, where only
 * 1 and 3 have night variants; 100–102 map to warning and sunset; 200–220 to interface and index
 * images; 301–307 to clothing levels; and 341–346 to air-quality levels 0–5. getIconUrl builds on
 * getIconFileName, while the other methods are separate lookups, so one code can resolve
 * differently per method. The lookups read no fields, so results depend only on their arguments.
 */
package com.calvotro.myweather;

import android.graphics.Typeface;

public class WeatherIconResolver {
    public Typeface primaryTypeface;
    public Typeface secondaryTypeface;

    public String getIconUrl(int type, boolean isNight) {
        if (type == 201) {
            return null;
        }
        return StringUtil.newBuilder("assets://style_classic/weather_icon_small/classic_ico_")
                .append(getIconFileName(type, isNight)).toString();
    }

    /**
     * The three nested switches act as one lookup: anything outside 0–32 drops to the second
     * switch (100–102), anything left to the third (341–346), whose default returns the same raw
     * constant as code 0. Codes that have file names but no case here, such as 200–220 and
     * 301–307, therefore get that constant too.
     */
    public int getIconResId(int type, boolean isNight) {
        switch (type) {
            case 0: {
                // fallback icon
                return 2131231120;
            }
            // Only codes 1 and 3 read isNight; every other branch ignores it.
            case 1: {
                return isNight ? R.drawable.icon_sunny_night : R.drawable.icon_sunny;
            }
            // 2 and 4 share one drawable, as they share cloudy.png in getIconFileName.
            case 2:
            case 4: {
                return R.drawable.icon_cloudy;
            }
            case 3: {
                return isNight ? R.drawable.icon_partly_cloudy_night : R.drawable.icon_partly_cloudy;
            }
            case 5: {
                return R.drawable.icon_overcast;
            }
            case 6: {
                return R.drawable.icon_rain;
            }
            case 7: {
                return R.drawable.icon_thundershower;
            }
            // 8–14 and 20–21 all use the plain rain drawable, the same grouping getIconFileName
            // uses.
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                return R.drawable.icon_rain;
            }
            case 15: {
                return R.drawable.icon_thundershower_with_hail;
            }
            case 16:
            case 17:
            case 18:
            case 19: {
                return R.drawable.icon_snow;
            }
            case 20:
            case 21: {
                return R.drawable.icon_rain;
            }
            case 22:
            case 23:
            case 24:
            case 25: {
                return R.drawable.icon_dust;
            }
            case 26:
            case 27: {
                return R.drawable.icon_foggy;
            }
            case 28:
            case 29: {
                return R.drawable.icon_windy;
            }
            case 30:
            case 31:
            case 32: {
                return R.drawable.icon_tornado;
            }
            default: {
                switch (type) {
                    case 101:
                    case 102: {
                        return R.drawable.icon_sunset;
                    }
                    case 100: {
                        return R.drawable.icon_warning;
                    }
                    default: {
                        switch (type) {
                            // air quality levels
                            case 341:
                            case 342:
                            case 343:
                            case 344:
                            case 345:
                            // All six air-quality levels share one drawable here, whereas
                            // getSmallIconName returns a separate image per level.
                            case 346: {
                                return R.drawable.icon_aqi;
                            }
                            default: {
                                // fallback icon
                                return 2131231120;
                            }
                        }
                    }
                }
            }
        }
    }

    // Maps a weather, index or clothing code to its icon file name.
    public String getIconFileName(int type, boolean isNight) {
        // Code 0 and every code without a case both return unknown.png, so callers get a non-null
        // name for all codes except 201.
        switch (type) {
            case 0: {
                return "unknown.png";
            }
            case 1: {
                return isNight ? "sunny_night.png" : "sunny.png";
            }
            case 2: {
                return "cloudy.png";
            }
            case 3: {
                return isNight ? "partly_cloudy_night.png" : "partly_cloudy.png";
            }
            case 4: {
                return "cloudy.png";
            }
            case 5: {
                return "overcast.png";
            }
            case 6: {
                return "rain.png";
            }
            case 7: {
                return "thundershower.png";
            }
            case 8: {
                return "rain.png";
            }
            case 9: {
                return "rain.png";
            }
            case 10: {
                return "rain.png";
            }
            case 11: {
                return "rain.png";
            }
            case 12: {
                return "rain.png";
            }
            case 13: {
                return "rain.png";
            }
            case 14: {
                return "rain.png";
            }
            case 15: {
                return "thundershower_with_hail.png";
            }
            case 16: {
                return "snow.png";
            }
            case 17: {
                return "snow.png";
            }
            case 18: {
                return "snow.png";
            }
            case 19: {
                return "snow.png";
            }
            case 20: {
                return "rain.png";
            }
            case 21: {
                return "rain.png";
            }
            case 22: {
                return "dust.png";
            }
            case 23: {
                return "dust.png";
            }
            case 24: {
                return "dust.png";
            }
            case 25: {
                return "dust.png";
            }
            case 26: {
                return "foggy.png";
            }
            case 27: {
                return "foggy.png";
            }
            case 28: {
                return "windy.png";
            }
            case 29: {
                return "windy.png";
            }
            case 30: {
                return "tornado.png";
            }
            case 31: {
                return "tornado.png";
            }
            case 32: {
                return "tornado.png";
            }
            case 100: {
                return "warning.png";
            }
            case 101:
            case 102: {
                return "sunset.png";
            }
            // Gaps in the 200–220 range, such as 211, 213 and 216, have no case and fall to the
            // default unknown.png.
            case 200: {
                return "dot.png";
            }
            // The only code with no file; getIconUrl checks for it first.
            case 201: {
                return null;
            }
            case 202: {
                return "download.png";
            }
            case 203: {
                return "time.png";
            }
            case 210: {
                return "ico_life.png";
            }
            case 212: {
                return "ico_CarNumber.png";
            }
            case 214: {
                return "ico_uvIndex.png";
            }
            case 215: {
                return "ico_SportIndex.png";
            }
            case 217: {
                return "ico_ColdIndex.png";
            }
            case 218: {
                return "ico_WashingIndex.png";
            }
            case 219: {
                return "ico_fishingIndex.png";
            }
            case 220: {
                return "ico_calendar.png";
            }
            // Seven clothing codes map to five images: 301 and 302 share clothes_0 and 306 and 307
            // share clothes_4, so 303 gives clothes_1, one below its last digit.
            case 301: {
                return "classic_ico_index_clothes_0.png";
            }
            case 302: {
                return "classic_ico_index_clothes_0.png";
            }
            case 303: {
                return "classic_ico_index_clothes_1.png";
            }
            case 304: {
                return "classic_ico_index_clothes_2.png";
            }
            case 305: {
                return "classic_ico_index_clothes_3.png";
            }
            case 306: {
                return "classic_ico_index_clothes_4.png";
            }
            case 307: {
                return "classic_ico_index_clothes_4.png";
            }
            default: {
                return "unknown.png";
            }
        }
    }

    /**
     * Maps a level 0–5 to ico_aqi_N.png and returns null for any other value, negatives included.
     * getSmallIconName returns the same names for codes 341–346, so level equals code minus 341:
     * level 2 and code 343 both give ico_aqi_2.png.
     */
    public String getAqiIconName(int aqi) {
        switch (aqi) {
            case 0: {
                return "ico_aqi_0.png";
            }
            case 1: {
                return "ico_aqi_1.png";
            }
            case 2: {
                return "ico_aqi_2.png";
            }
            case 3: {
                return "ico_aqi_3.png";
            }
            case 4: {
                return "ico_aqi_4.png";
            }
            case 5: {
                return "ico_aqi_5.png";
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Unlike getIconFileName, code 0 and every unlisted code return null, so callers must check
     * for null; codes 2, 5 and 12–17 have no entry at all.
     */
    public String getSmallIconName(int type) {
        switch (type) {
            case 0: {
                return null;
            }
            case 1: {
                return "ico_pop.png";
            }
            case 3: {
                return "ico_visibility.png";
            }
            case 4: {
                return "ico_feelslike.png";
            }
            case 6: {
                return "ico_uv.png";
            }
            // 7–11 give humidity images 1–5 in order, e.g. 9 gives ico_humidity_3.png.
            case 7: {
                return "ico_humidity_1.png";
            }
            case 8: {
                return "ico_humidity_2.png";
            }
            case 9: {
                return "ico_humidity_3.png";
            }
            case 10: {
                return "ico_humidity_4.png";
            }
            case 11: {
                return "ico_humidity_5.png";
            }
            // 18–25 step through eight compass directions clockwise from South, so 20 gives West
            // and 22 gives North.
            case 18: {
                return "ico_South.png";
            }
            case 19: {
                return "ico_SouthWest.png";
            }
            case 20: {
                return "ico_West.png";
            }
            case 21: {
                return "ico_NorthWest.png";
            }
            case 22: {
                return "ico_North.png";
            }
            case 23: {
                return "ico_NorthEast.png";
            }
            case 24: {
                return "ico_East.png";
            }
            case 25: {
                return "ico_SouthEast.png";
            }
            case 26: {
                return "ico_location.png";
            }
            case 27: {
                return "ico_share_toolbar.png";
            }
            case 223: {
                return "ico_jieqi.png";
            }
            // Index codes match those in getIconFileName but pick small variants; 210 and 218 have
            // no case and return null, while 223 appears only here.
            case 212: {
                return "ico_carnumber_small.png";
            }
            case 214: {
                return "ico_uvindex_small.png";
            }
            case 215: {
                return "ico_sportindex_small.png";
            }
            case 219: {
                return "ico_fishingindex_small.png";
            }
            case 217: {
                return "ico_ColdIndex_small.png";
            }
            case 220: {
                return "ico_calendar_small.png";
            }
            // Same five-image clothing grouping as getIconFileName, using the _mini names.
            case 302:
            case 301: {
                return "classic_ico_index_clothes_0_mini.png";
            }
            case 303: {
                return "classic_ico_index_clothes_1_mini.png";
            }
            case 304: {
                return "classic_ico_index_clothes_2_mini.png";
            }
            case 305: {
                return "classic_ico_index_clothes_3_mini.png";
            }
            case 307:
            case 306: {
                return "classic_ico_index_clothes_4_mini.png";
            }
            // Same names as getAqiIconName, with the level offset by 341.
            case 341:
                return "ico_aqi_0.png";
            case 342:
                return "ico_aqi_1.png";
            case 343:
                return "ico_aqi_2.png";
            case 344:
                return "ico_aqi_3.png";
            case 345:
                return "ico_aqi_4.png";
            case 346:
                return "ico_aqi_5.png";
            default: {
                return null;
            }
        }
    }
}
