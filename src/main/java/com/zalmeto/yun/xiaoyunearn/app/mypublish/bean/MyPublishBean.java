/*
 * Holds one page of submissions to the user's published tasks: a last-page flag, a total and rows
 * with id, status, nickname, name, time and image.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.bean;

import java.util.List;

/**
 * 分页的任务提交列表（我发布的任务被领取后的记录）。
 */
public class MyPublishBean {
    private boolean lastPage;
    /**
     * total has no getter, so only lastPage and list can be read.
     */
    private int total;
    private List<DataBean> list;

    public boolean isLastPage() {
        return lastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        /**
         * 领取记录 id，审核详情和审核都用它
         */
        private String id;
        /**
         * 1 已领取，2 待审核，3 已通过，-1 已驳回
         */
        private int status;
        private String nickName;
        private String name;
        private String createdTime;
        private String image;

        public String getId() {
            return id;
        }

        /**
         * status is an int here, while ReviewTaskDetail holds the same codes as strings.
         */
        public int getStatus() {
            return status;
        }

        public String getNickName() {
            return nickName;
        }

        public String getName() {
            return name;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getImage() {
            return image;
        }
    }
}
