/*
 * Interceptor step that opens a stream for the request through the chain's allocation and passes
 * the request, allocation, stream and connection on to the next chain step.
 */
package com.calvotro.myweather;

import java.io.IOException;

public final class ConnectInterceptor implements Interceptor {
    public final HttpClient client;

    public ConnectInterceptor(HttpClient paramHttpClient) {
        this.client = paramHttpClient;
    }

    public Response intercept(Chain paramChain) throws IOException {
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain)paramChain;
        Request request = realInterceptorChain.request;
        Allocation allocation = realInterceptorChain.allocation;
        // True for every method other than GET (POST gives true); the value is passed to
        // newStream.
        boolean bool = request.method.equals("GET") ^ true;
        return realInterceptorChain.proceed(request, allocation, allocation.newStream(this.client, paramChain, bool), allocation.connection());
    }
}
