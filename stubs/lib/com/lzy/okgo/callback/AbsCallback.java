/* Stand-in for OkGo 3's AbsCallback (not served by Maven Central): converts a reply on OkHttp's thread,
 * then gets onSuccess or onError on the main thread. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Called on OkHttp's thread for every reply except 404 and 5xx; a throw leads to onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
