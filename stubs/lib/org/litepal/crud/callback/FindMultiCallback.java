/* Stand-in for LitePal 3 (not served by Maven Central): receives the rows of LitePal.findAllAsync() on the
 * main thread. */
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> t);
}
