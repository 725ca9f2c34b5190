package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean;

/**
 * One task as the doer sees it (receive_detail). userMoney is in cents, as text; receive tells
 * whether the user has taken the task; type 2 is an APP task, any other a 公众号 task.
 */
public class TaskDetailBean {

    private String id;
    private String name;
    private String icon;
    private String startDate;
    private String userMoney;
    private String content;
    private boolean receive;
    private int type;
    private String keyWord;
    private String code;
    private int status;
    private String remark;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public String getContent() {
        return content;
    }

    public boolean isReceive() {
        return receive;
    }

    public int getType() {
        return type;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
