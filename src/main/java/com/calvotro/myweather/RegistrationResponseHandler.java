/*
 * Turns the Bundle inside a task result into a registration id string, or throws an IOException
 * whose message names the failure. Keys are tried in order: registration_id, then unregistered,
 * then error.
 */
package com.calvotro.myweather;

import android.os.Bundle;

import java.io.IOException;

public final class RegistrationResponseHandler implements ResponseHandler {
    public final RegistrationClient service;

    public RegistrationResponseHandler(RegistrationClient service) {
        this.service = service;
    }

    @Override
    public final Object handleResponse(TaskResult response) throws Exception {
        Bundle result = (Bundle) response.getResult(IOException.class);
        // A missing bundle and a bundle with none of the three keys both end in
        // SERVICE_NOT_AVAILABLE.
        if (result == null) throw new IOException("SERVICE_NOT_AVAILABLE");

        String registration_id = result.getString("registration_id");
        if (registration_id == null) {
            // An unregistered value is returned in place of the id.
            registration_id = result.getString("unregistered");
            if (registration_id == null) {
                // we've encountered an error
                String error = result.getString("error");
                // RST maps to INSTANCE_ID_RESET; any other non-null error string becomes the
                // exception message unchanged.
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                } else if (error != null) {
                    throw new IOException(error);
                } else {
                    String string = String.valueOf(result);
                    StringBuilder builder = new StringBuilder(21 + string.length()).append("Unexpected response: ");
                    builder.append(string);
                    new Throwable();
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
        }

        return registration_id;
    }
}
