/*
 * An Apache DefaultHttpClient whose request interceptor is built around this client and logs each
 * request when the setting in f allows it.
 */
package com.unity3d.plugin.downloader.b;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

final class a
extends DefaultHttpClient {
    e f;

    a() {
        addRequestInterceptor(new RequestInterceptor(this, (byte) 0));
    }

    static String access$2100(HttpUriRequest request) {
        return request.getMethod() + " " + request.getURI();
    }
}
