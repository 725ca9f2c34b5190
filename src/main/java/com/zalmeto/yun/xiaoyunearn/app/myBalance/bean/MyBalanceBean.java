/*
 * Holds one page of the balance statement: a last-page flag and its rows, each with a source code,
 * a task name, an amount and a creation time.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.bean;

import java.util.List;

/**
 * 余额账单分页数据
 */
public class MyBalanceBean {

    private boolean lastPage;
    private List<DataBean> list;

    public boolean isLastPage() {
        return lastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        /**
         * 1 做任务, 2 发布任务, 3 提现, 4 充值
         */
        private int source;
        private String taskName;
        /**
         * In cents.
         */
        private int money;
        /**
         * Kept as text; nothing here parses it.
         */
        private String createdTime;

        public int getSource() {
            return source;
        }

        public String getTaskName() {
            return taskName;
        }

        /**
         * Amount as whole cents, so 1250 reads as 12.50.
         */
        public int getMoney() {
            return money;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
