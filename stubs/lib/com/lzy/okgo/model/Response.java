/* Stand-in for OkGo 3's Response (not served by Maven Central): the converted body of a reply, or the
 * exception that ended the request. */
package com.lzy.okgo.model;

public final class Response<T> {
    private T body;
    private Throwable throwable;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable throwable) {
        Response<T> response = new Response<>();
        response.throwable = throwable;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return throwable;
    }

    /** True when the request ended without an exception and gave a converted body. */
    public boolean isSuccessful() {
        return throwable == null && body != null;
    }
}
