/*
 * Describes one submission awaiting review, with every field held as a string and exposed by a
 * getter.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.bean;

/**
 * 待审核的任务提交：status 为 "2" 待审核、"3" 已通过、"-1" 已驳回；
 * url 为提交的图片地址，形如 "[url1, url2]"。
 */
public class ReviewTaskDetail {
    private String id;
    /**
     * Compare it as a string, e.g. "2".equals(status), since it is not an int.
     */
    private String status;
    private String name;
    private String nickName;
    private String createdTime;
    private String icon;
    /**
     * One string, not a list; the addresses have to be split out of the bracketed text.
     */
    private String url;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
