// Stand-in for the maker's CLHaze response decoder (not served by any registry; its algorithm is
// unknown): the stand-in server sends plain JSON, so the body is handed on as UTF-8 text.
package com.calvotro.clhaze;

import com.android.volley.NetworkResponse;

import java.nio.charset.StandardCharsets;

public class CLHaze {

    public static String DecodeAPI(String key, String header, NetworkResponse response) {
        return new String(response.data, StandardCharsets.UTF_8);
    }
}
