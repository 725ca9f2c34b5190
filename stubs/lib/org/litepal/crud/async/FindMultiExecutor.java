/* Stand-in for LitePal 3 (not served by Maven Central): holds the query of LitePal.findAllAsync() and runs
 * it on a worker thread once listen() gives it a callback. */
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

public class FindMultiExecutor<T> {

    private Runnable pendingTask;
    private FindMultiCallback<T> cb;

    public void submit(Runnable task) {
        pendingTask = task;
    }

    public void listen(FindMultiCallback<T> callback) {
        cb = callback;
        if (pendingTask != null) {
            new Thread(pendingTask, "LitePal-async").start();
            pendingTask = null;
        }
    }

    public FindMultiCallback<T> getListener() {
        return cb;
    }
}
