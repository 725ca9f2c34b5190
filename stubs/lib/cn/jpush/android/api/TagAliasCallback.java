/* Plain stand-in for JPush (cn.jiguang JPush SDK, not served by Maven Central; the push service is not rebuilt):
 * result of the old setTags/setAlias calls. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
