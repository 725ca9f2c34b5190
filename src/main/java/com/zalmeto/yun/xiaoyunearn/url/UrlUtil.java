/*
 * Builds the absolute URL for each server endpoint the app calls. Each getter asks getHost for the
 * base address at call time and appends a fixed path, with any argument joined in as a path
 * segment. The result therefore depends on the value of currentVersion when the getter runs. The
 * file host is the one address that does not use getHost; it comes from a system property instead.
 */
package com.zalmeto.yun.xiaoyunearn.url;

public class UrlUtil {

    /**
     * Public and mutable. Reassigning it switches the host for every URL built afterwards, while
     * URLs already built keep the old host.
     */
    public static Enum_VERSION currentVersion = Enum_VERSION.Production;

    public static String getHost() {
        // Test matches neither comparison, so it falls to the last branch and gets the staging
        // address.
        if (currentVersion == Enum_VERSION.Production) {
            return "https://api.example";
        } else if (currentVersion == Enum_VERSION.Development) {
            // The setting xiaoyun.dev.host points development at another server (tests: 127.0.0.1).
            return System.getProperty("xiaoyun.dev.host", "http://192.168.0.108:9000");
        } else {
            return "https://staging.example";
        }
    }

    public static String getAllAdvert() {
        return getHost() + "/advert/app_adverts";
    }

    public static String getAppTasks() {
        return getHost() + "/advert/app_tasks";
    }

    public static String getTaskReceiveDetail(String taskId) {
        return getHost() + "/advert/app_tasks/" + taskId + "/receive_detail";
    }

    public static String getTaskPublishDetail(String taskId) {
        return getHost() + "/advert/app_tasks/" + taskId + "/publish_detail";
    }

    public static String getReceiveTask(String taskId) {
        return getHost() + "/advert/mini_app_task_receives/" + taskId;
    }

    public static String getQiNiuToken() {
        return getHost() + "/tools/uploads/uptoken";
    }

    /**
     * Independent of currentVersion. The default value ends in a slash, so callers can append a
     * file key directly.
     */
    public static String getQiNiuHost() {
        return System.getProperty("xiaoyun.file.host", "http://files.example/");
    }

    public static String getSubmitTask(String receive_Id) {
        return getHost() + "/advert/mini_app_task_receives/" + receive_Id + "/submit";
    }

    /**
     * Despite the name, this returns the OAuth token endpoint with a password grant, and every
     * login field is fixed in the query string.
     */
    public static String getUpload() {
        return getHost() + "/auth/oauth/token?grant_type=password&scope=server&username=YOUR_USERNAME&password=YOUR_PASSWORD&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&auth_type=advert_app";
    }

    public static String getBindPhoneNum(String phoneNum, String code) {
        // Both values become path segments, phone number first, then the SMS code; the server takes
        // the user from the token.
        return getHost() + "/auth/users/advert_app/" + phoneNum + "/" + code + "/bind_mobile";
    }

    /**
     * The phone number is the only variable segment; the rest of the path is fixed.
     */
    public static String getCode(String phoneNum) {
        return getHost() + "/tools/notices/" + phoneNum + "/10/sms_code_sending";
    }

    public static String getBill() {
        return getHost() + "/tools/bill";
    }

    public static String getUserFundAccounts() {
        return getHost() + "/tools/app_user_fund_accounts";
    }

    public static String getMyTask() {
        return getHost() + "/advert/app_tasks/me";
    }


    public static String getAppTasksPublish() {
        return getHost() + "/advert/app_tasks/publish";
    }

    public static String getTasksPublishHistory() {
        return getHost() + "/advert/app_tasks/publish_history";
    }

    public static String getUserSubmitTasks() {
        return getHost() + "/advert/app_tasks/receive";
    }

    public static String getReviewTaskDetail(String receiveid) {
        return getHost() + "/advert/app_task_receives/" + receiveid;
    }

    public static String getReviewTask(String receiveid) {
        return getHost() + "/advert/app_task_receives/" + receiveid + "/review";
    }

    public static String getWechatWithdraw() {
        return getHost() + "/tools/wx_pay/app_advert_withdraws";
    }

    public static String getRechargeProducts() {
        return getHost() + "/advert/app_advert_products";
    }

    public static String getWechatPayOrder(String orderid) {
        return getHost() + "/tools/wx_pay/" + orderid + "/advert_unified_order";
    }

    public static String getPointConfig() {
        return getHost() + "/tools/app_points/config";
    }

    public static String getSignIn() {
        return getHost() + "/tools/app_points/sign_in";
    }

    public static String getPoints() {
        return getHost() + "/tools/app_points";
    }

    public static String getFriends() {
        return getHost() + "/tools/bill/friends";
    }

    public static String getInviteFriendsCode() {
        return getHost() + "/baseinfo/users/invitation/biu_app";
    }

    /**
     * The invite code becomes the last path segment with no encoding, so a code containing "/"
     * would change the path.
     */
    public static String getBindingInviteFriendsCode(String invite) {
        return getHost() + "/baseinfo/users/binding/" + invite;
    }

    /**
     * Only Production and Development have their own branch in getHost; any other value gets the
     * staging host.
     */
    public enum Enum_VERSION {
        Production, Development, Test
    }
}
