/*
 * Gathers the publish form's values as ten strings with setters only, so they are read back only
 * through serialization.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.bean;

/**
 * 发布任务的请求参数，由 Gson 序列化为请求体，键名即字段名。
 * money 为每人赏金（单位：分），type 为 "1" 公众号任务 / "2" 下载APP任务。
 */
public class PublicTaskParam {
    private String name;
    private String content;
    /**
     * Whole cents as text: an entry of 2.35 in PublishFragment arrives here as "235".
     */
    private String money;
    private String type;
    /**
     * PublishFragment writes both dates as yyyy-MM-dd and sets startDate only together with
     * endDate.
     */
    private String startDate;
    private String endDate;
    private String dayNum;
    private String totalNum;
    private String keyWord;
    /**
     * The one field PublishFragment does not require, so it may arrive as an empty string.
     */
    private String remark;

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
