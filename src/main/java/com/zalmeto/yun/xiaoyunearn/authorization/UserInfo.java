/*
 * Mirrors the login reply with seven fields; message and nickName have no getters, so only the
 * other five can be read.
 */
package com.zalmeto.yun.xiaoyunearn.authorization;

/**
 * The login reply, parsed by Gson: {"messageId":200,"message":..,"userId":..,"nickName":..,
 * "avatarUrl":..,"mobile":..,"accessToken":..}. messageId 200 means the login succeeded.
 */
public class UserInfo {
    private int messageId;
    private String message;
    private String userId;
    private String nickName;
    private String avatarUrl;
    private String mobile;
    private String accessToken;

    /**
     * Check this against 200 before relying on the other fields.
     */
    public int getMessageId() {
        return messageId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The only setter, so mobile is the one field that can change after parsing.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
