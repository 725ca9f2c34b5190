/*
 * A read-only page of tasks; receive is the one field the client can change, through setReceive.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.bean;

import java.util.ArrayList;

/**
 * One page of the public task list: {"lastPage": bool, "total": n, "list": [...]}.
 */
public class TaskBean {
    private boolean lastPage;
    private int total;
    private ArrayList<DataBean> list;

    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * Counts all tasks, not only those on this page.
     */
    public int getTotal() {
        return total;
    }

    public ArrayList<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String type;
        private boolean recommend;
        // 1: 当前用户已领取
        private int receive;
        // 每个用户完成任务得到的钱，单位：分
        private String userMoney;
        private String remark;
        private String icon;
        /**
         * Kept as the text the reply sent; no date parsing happens here.
         */
        private String createdTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public boolean isRecommend() {
            return recommend;
        }

        public int getReceive() {
            return receive;
        }

        /**
         * Setting 1 marks the task as taken by the current user without a new fetch.
         */
        public void setReceive(int receive) {
            this.receive = receive;
        }

        public String getUserMoney() {
            return userMoney;
        }

        public String getRemark() {
            return remark;
        }

        public String getIcon() {
            return icon;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
