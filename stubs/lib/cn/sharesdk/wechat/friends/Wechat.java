/* Plain stand-in for ShareSDK's WeChat platform (Mob, not served by Maven Central): only its name, for
 * ShareSDK.getPlatform(Wechat.NAME). */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
