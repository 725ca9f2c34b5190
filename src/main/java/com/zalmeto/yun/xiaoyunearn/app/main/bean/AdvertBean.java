/*
 * A read-only advert page: with getters only, nothing in Java code sets its fields.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.bean;

import java.util.ArrayList;

/**
 * One page of adverts: {"lastPage": bool, "total": n, "list": [{"image": url, "url": link}]}.
 */
public class AdvertBean {
    private boolean lastPage;
    private int total;
    private ArrayList<DataBean> list;

    /**
     * True on the final page, so no further page needs asking.
     */
    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * Counts every advert, not just those on this page.
     */
    public int getTotal() {
        return total;
    }

    public ArrayList<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
