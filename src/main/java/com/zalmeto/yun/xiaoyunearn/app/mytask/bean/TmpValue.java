/*
 * Mutable paging state for a task list: items so far, page from 1, size 20, last-page flag.
 */
package com.zalmeto.yun.xiaoyunearn.app.mytask.bean;

import java.util.ArrayList;

public class TmpValue {

    public int type;
    public ArrayList<MyTaskBean.DataBean> taskBeans=new ArrayList<>();
    public int currPage=1;
    public int pageSize=20;
    public boolean isLastPage=false;
}
