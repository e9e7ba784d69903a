// Replacement for OkGo's Request (OkGo is not served): the method and URL of the call that a
// callback's onStart is given. Own code, written from its callers.
package com.lzy.okgo.request.base;

@SuppressWarnings("rawtypes")
public class Request<T, R extends Request> {
    private final String method;
    private final String url;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }
}
