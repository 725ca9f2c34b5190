/*
 * Event object that carries a review outcome. It holds a boolean flag and a remark, both mutable
 * after construction through plain setters.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.event;

public class ReviewTaskEvent {
    private boolean isTurnDown;
    private String remark;

    public ReviewTaskEvent(boolean isTurnDown, String remark) {
        this.isTurnDown = isTurnDown;
        this.remark = remark;
    }

    public boolean isTurnDown() {
        return isTurnDown;
    }

    public void setTurnDown(boolean turnDown) {
        isTurnDown = turnDown;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
