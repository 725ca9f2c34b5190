/*
 * Carries one flag: whether the WeChat payment succeeded.
 */
package com.zalmeto.yun.xiaoyunearn.event;

/**
 * 微信支付结果
 */
public class RechargeEvent {

    private boolean success;

    public RechargeEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
