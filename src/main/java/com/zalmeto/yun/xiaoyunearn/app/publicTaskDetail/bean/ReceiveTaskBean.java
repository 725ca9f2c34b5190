package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean;

/**
 * Answer to taking a task: the code the user replies with in the 公众号.
 */
public class ReceiveTaskBean {

    private String code;

    public String getCode() {
        return code;
    }
}
