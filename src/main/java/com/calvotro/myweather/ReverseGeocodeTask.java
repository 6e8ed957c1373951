/*
 * Turns a device location into request parameters and queues a POST weather request. When run, it
 * reverse-geocodes the coordinates to at most one address. If an address is found, its fields go
 * out along with the raw coordinates; if there is no result or an IOException, only the raw lat
 * and lng are sent. The request becomes the requester's current request and is added to its queue,
 * and both listeners report back to that same requester.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ReverseGeocodeTask implements Runnable
{
    public final Context context;
    public final Location location;
    public final WeatherRequestManager requester;

    /**
     * Выполняет запрос обратного геокодирования и делает запрос погоды
     * @param context контекст
     * @param location координаты
     * @param requester ссылка на исполнителя запроса погоды
     */
    public ReverseGeocodeTask(Context context, Location location, WeatherRequestManager requester)
    {
        this.context = context;
        this.location = location;
        this.requester = requester;
    }

    public void run()
    {
        // The default locale makes the address names come back in the device's language.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> geocodeResponse;
        Map<String, String> parameters = new HashMap<>();
        try
        {
            // getFromLocation is a synchronous lookup, so run blocks until it returns; the limit
            // of 1 keeps at most one address.
            geocodeResponse = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (geocodeResponse == null || geocodeResponse.size() <= 0)
            {
                parameters.put("lat", String.valueOf(location.getLatitude()));
                parameters.put("lng", String.valueOf(location.getLongitude()));
            }
            else
            {
                Address geocoded = geocodeResponse.get(0);
                // Address getters may return null for unknown parts, and HashMap stores those null
                // values as they are.
                parameters.put("address[admin]", geocoded.getAdminArea());
                parameters.put("address[country]", geocoded.getCountryName());
                parameters.put("address[locale]", geocoded.getLocale().toString());
                parameters.put("address[locality]", geocoded.getLocality());
                parameters.put("address[thoroughfare]", geocoded.getThoroughfare());
                parameters.put("address[sub_locality]", geocoded.getSubLocality());
                // These are the coordinates of the matched address, which can differ from the
                // device's own lat and lng sent below.
                parameters.put("address[lat]", String.valueOf(geocoded.getLatitude()));
                parameters.put("address[lng]", String.valueOf(geocoded.getLongitude()));
                parameters.put("lat", String.valueOf(location.getLatitude()));
                parameters.put("lng", String.valueOf(location.getLongitude()));
            }
        }
        catch (IOException e)
        {
            parameters.put("lat", String.valueOf(location.getLatitude()));
            parameters.put("lng", String.valueOf(location.getLongitude()));
        }

        // Every branch above adds lat and lng, so this holds whenever execution reaches it.
        if (parameters.size() > 0)
        {
            Context requesterContext = requester.appContext;
            // The URL is the locate endpoint plus a channel derived from the requester's
            // application context.
            String url = UrlBuilder.buildUrlWithChannel(UrlBuilder.locateUrl, requesterContext);
            // метод 1 — POST
            requester.currentRequest = new WeatherPostRequest(requester, 1, url,
                    new WeatherResponseListener(requester), new WeatherErrorListener(requester), parameters);
            requester.requestQueue.add(requester.currentRequest);
        }
    }
}
