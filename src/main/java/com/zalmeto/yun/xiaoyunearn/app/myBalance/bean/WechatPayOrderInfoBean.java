/*
 * Carries the six values of a prepaid WeChat Pay order, all as strings with getters only.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.bean;

/**
 * 微信支付预支付订单: the values a PayReq needs.
 */
public class WechatPayOrderInfoBean {

    private String prepayId;
    private String partnerId;
    private String packageValue;
    private String nonceStr;
    /**
     * Kept as text, so it reaches a PayReq without any numeric conversion.
     */
    private String timeStamp;
    private String sign;

    public String getPrepayId() {
        return prepayId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
