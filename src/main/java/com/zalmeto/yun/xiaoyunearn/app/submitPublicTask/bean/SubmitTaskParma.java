/*
 * Builds a task submission body through two setters; it has no getters.
 */
package com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.bean;

import java.util.ArrayList;

/**
 * Body of a task submission: {"remark": ..., "urls": [...]}.
 */
public class SubmitTaskParma {

    private String remark;
    /**
     * A list, so it serializes as a JSON array.
     */
    private ArrayList<String> urls;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }
}
