/* Stand-in for LitePal 3 (not served by Maven Central): the base of stored models. save() inserts the
 * model as a new row of its class's table, or updates its row once it has one (matched by the id column). */
package org.litepal.crud;

import android.util.Log;

public class LitePalSupport {

    /** The row id of this model, 0 until it is saved or read back. */
    long baseObjId;

    public boolean save() {
        try {
            DataHandler.save(this);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }
}
