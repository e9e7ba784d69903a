// Replacement for OkGo's Request (OkGo is not served): the type of the call that a callback's
// onStart is given; HttpHelper makes the call itself with OkHttp, and nothing here reads this object.
package com.lzy.okgo.request.base;

@SuppressWarnings("rawtypes")
public class Request<T, R extends Request> {
}
