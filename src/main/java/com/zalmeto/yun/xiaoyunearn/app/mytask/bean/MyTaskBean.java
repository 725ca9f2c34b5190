package com.zalmeto.yun.xiaoyunearn.app.mytask.bean;

import java.util.List;

/**
 * One page of tasks (my received tasks, or my published history).
 */
public class MyTaskBean {

    private boolean lastPage;
    private int total;
    private List<DataBean> list;

    public boolean isLastPage() {
        return lastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    /**
     * One row. id is the row's own id, taskId the task it belongs to; userMoney is in cents, as
     * text.
     */
    public static class DataBean {
        private String id;
        private String taskId;
        private int status;
        private String name;
        private String createdTime;
        private String userMoney;
        private String remark;
        private String image;

        public String getId() {
            return id;
        }

        public String getTaskId() {
            return taskId;
        }

        public int getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getUserMoney() {
            return userMoney;
        }

        public String getRemark() {
            return remark;
        }

        public String getImage() {
            return image;
        }
    }
}
