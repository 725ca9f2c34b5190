/*
 * Holds paging state and collected task rows for a list. A new instance starts at page 1, with 20
 * rows per page, and is not marked as the last page.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.bean;

import java.util.ArrayList;

public class TmpValue {
    public int type; // 任务类型，20: 超级推荐
    public int currPage; // 当前页码
    public int pageSize;// 每页多少条
    public boolean isLastPage;
    public ArrayList<TaskBean.DataBean> taskBeans = new ArrayList<>();

    public TmpValue() {
        currPage = 1;
        pageSize = 20;
        isLastPage = false;
    }
}
