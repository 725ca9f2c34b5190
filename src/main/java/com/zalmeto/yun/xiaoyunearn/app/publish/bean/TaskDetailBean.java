/*
 * Mirrors the ten fields of PublicTaskParam with getters only, so a published task reads back in
 * the shape it was sent in; it carries no id.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.bean;

/**
 * 已发布任务详情，money 为每人赏金（单位：分），type 为 "1" 或 "2"。
 */
public class TaskDetailBean {
    private String content;
    private String name;
    /**
     * Cents as text, so "235" means 2.35 per person.
     */
    private String money;
    private String type;
    private String startDate;
    private String endDate;
    /**
     * dayNum and totalNum stay strings, as in the request.
     */
    private String dayNum;
    private String totalNum;
    private String keyWord;
    private String remark;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDayNum() {
        return dayNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getRemark() {
        return remark;
    }
}
