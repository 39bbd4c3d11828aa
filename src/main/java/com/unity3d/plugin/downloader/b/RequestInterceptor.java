/*
 * Intercepts each outgoing HTTP request and, when the owner's f value is non-null and passes a
 * check, hands it a value taken from the request; requests of other kinds pass through unchanged.
 */
package com.unity3d.plugin.downloader.b;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class RequestInterceptor
implements HttpRequestInterceptor {
    final a owner;

    private RequestInterceptor(a owner) {
        this.owner = owner;
    }

    /**
     * Delegates to the private constructor and ignores the byte.
     */
    RequestInterceptor(a owner, byte unused) {
        this(owner);
    }

    public final void process(HttpRequest httpRequest, HttpContext httpContext) {
        e listener = this.owner.f;
        if (listener == null || !e.access$2100(listener)) return;
        if (!(httpRequest instanceof HttpUriRequest)) return;
        e.access$1400(listener, a.access$2100((HttpUriRequest)httpRequest));
    }
}
