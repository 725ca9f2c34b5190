/*
 * Paging state for a list of published tasks: paging starts at page 1 with 20 rows and is not yet
 * marked as the last page.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.bean;

import java.util.ArrayList;

public class TmpValue {
    public ArrayList<MyPublishBean.DataBean> taskBeans;
    public int currPage;
    public int pageSize;
    public boolean isLastPage;

    public int type;

    public TmpValue() {
        taskBeans = new ArrayList<>();
        currPage = 1;
        pageSize = 20;
        isLastPage = false;
    }
}
