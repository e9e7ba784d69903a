// Replacement for OkGo's Response (OkGo is not served): the parsed body of a call that HttpHelper
// made with OkHttp, or the exception of one that failed. Own code, written from its callers.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
