/*
 * Holds one page of the points ledger: a last-page flag and rows carrying a source code, a title,
 * a point amount and a creation time.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.bean;

import java.util.List;

/**
 * 积分明细分页数据
 */
public class MyPointBean {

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
         * 0 签到, 1 系统发放, 111 积分兑换商品
         */
        private int source;
        private String title;
        /**
         * Whole points, unlike the cent amounts in the balance rows.
         */
        private int point;
        private String createdTime;

        public int getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public int getPoint() {
            return point;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
