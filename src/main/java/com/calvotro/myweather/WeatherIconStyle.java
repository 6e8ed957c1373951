/*
 * Weather icon style that maps numeric condition codes to icon file names and turns them into
 * asset URLs in the HD, small Aqua, small classic or air-quality folders. Both typeface getters
 * return defaultTypeface, and styleTextView swaps in icon fonts for a few codes after the base
 * styling.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class WeatherIconStyle extends ClassicWeatherStyle {

    public WeatherIconStyle(Context context) {
        super(context);
    }

    @Override
    public Typeface getClassicTypeface() {
        return defaultTypeface;
    }

    @Override
    public Typeface getGloberTypeface() {
        return defaultTypeface;
    }

    @Override
    public void styleTextView(TextView textView, int code) {
        super.styleTextView(textView, code);
        // Codes 48 and 2 get the weather_icon_3 font and code 1 gets weather_icon_5; any other
        // code keeps the base class styling.
        if (code == 48) {
            StringUtil.applyTextStyle(context, R.font.weather_icon_3, textView);
        } else if (code == 2) {
            StringUtil.applyTextStyle(context, R.font.weather_icon_3, textView);
        } else if (code == 1) {
            StringUtil.applyTextStyle(context, R.font.weather_icon_5, textView);
        }
    }

    @Override
    public String getIconFileName(int code, boolean isNight) {
        // Only code 1 depends on isNight; several codes share a file, such as 10 to 14 for
        // heavyrain.png, and codes absent from the switch fall through to unknown.png.
        switch(code) {
            case 0:
                return "unknown.png";
            case 1:
                if (isNight) {
                    return "sunny_night.png";
                } else {
                    return "sunny.png";
                }
            case 2:
                return "cloudy.png";
            case 3:
                return "partly_cloudy.png";
            case 4:
                return "cloudy.png";
            case 5:
                return "overcast.png";
            case 6:
                return "rain.png";
            case 7:
                return "thundershower.png";
            case 8:
                return "lightrain.png";
            case 9:
                return "moderaterain.png";
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return "heavyrain.png";
            case 15:
                return "thundershower.png";
            case 16:
            case 17:
            case 18:
            case 19:
                return "snow.png";
            case 20:
                return "sleet.png";
            case 21:
                return "rain.png";
            case 22:
            case 23:
            case 24:
            case 25:
                return "dust.png";
            case 26:
            case 27:
                return "foggy.png";
            case 28:
            case 29:
                return "windy.png";
            case 30:
            case 31:
            case 32:
                return "tornado.png";
            case 100:
                return "warning.png";
            case 101:
            case 102:
                return "sunset.png";
            case 200:
                return "dot.png";
            // 201 is the only code without a file, and the URL builders turn it into a null URL.
            case 201:
                return null;
            case 202:
                return "download.png";
            case 203:
                return "time.png";
        }
        return "unknown.png";
    }

    @Override
    public String buildHdIconUrl(int index, boolean isNight) {
        String fileName = getIconFileName(index, isNight);
        if (fileName == null) {
            return null;
        }
        return StringUtil.newBuilder("assets://style_aqua/weather_icon_hd/aqua_ico_hd_")
                .append(fileName)
                .toString();
    }

    @Override
    public String buildWeatherIconUrl(int index, boolean isNight) {
        // 201 is handled first because it lies outside both ranges and would otherwise reach the
        // Aqua branch with a null file name.
        if (index == 201) {
            return null;
        } else if (index >= 341 && index <= 346) {
            return StringUtil.newBuilder("assets://style_classic/detail_icon/")
                    .append(getAqiIconName(index - 341))
                    .toString();
        } else if (index >= 210 && index <= 332) {
            return StringUtil.newBuilder("assets://style_classic/weather_icon_small/")
                    .append(getIconFileName(index, isNight))
                    .toString();
        } else {
            return StringUtil.newBuilder("assets://style_aqua/weather_icon_small/Aqua_ico_")
                    .append(getIconFileName(index, isNight))
                    .toString();
        }
    }
}
