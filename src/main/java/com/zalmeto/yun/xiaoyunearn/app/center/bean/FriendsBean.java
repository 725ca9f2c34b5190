package com.zalmeto.yun.xiaoyunearn.app.center.bean;

import java.util.List;

/**
 * 好友分页数据: one page of invited friends. total is the number of all invited friends.
 */
public class FriendsBean {

    private int total;
    private boolean lastPage;
    private List<DataBean> list;

    public int getTotal() {
        return total;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String image;
        /**
         * 好友带来的收益, in cents.
         */
        private int totalMoney;
        private String nickName;
        /**
         * Client side only: whether the avatar slot shows this friend.
         */
        private boolean show;

        public String getImage() {
            return image;
        }

        public int getTotalMoney() {
            return totalMoney;
        }

        public String getNickName() {
            return nickName;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
