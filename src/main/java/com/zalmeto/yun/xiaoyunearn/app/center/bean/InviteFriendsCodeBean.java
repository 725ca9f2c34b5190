package com.zalmeto.yun.xiaoyunearn.app.center.bean;

/**
 * 邀请码: info is the invite text that gets shared.
 */
public class InviteFriendsCodeBean {

    private String info;

    public String getInfo() {
        return info;
    }
}
