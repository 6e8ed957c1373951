/*
 * Contract for the transport that carries one HTTP exchange: writing request headers and body,
 * flushing and finishing the request, reading response headers and body, and cancelling.
 */
package com.calvotro.myweather;

import java.io.IOException;

public interface HttpStreamCodec {
    DataSink newRequestBody(HttpRequestData request, long length);

    HttpResponseData.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    HttpResponseBody openResponseBody(HttpResponseData response) throws IOException;

    void finishRequest() throws IOException;

    void writeRequestHeaders(HttpRequestData request) throws IOException;

    void flushRequest() throws IOException;

    void cancel();
}
