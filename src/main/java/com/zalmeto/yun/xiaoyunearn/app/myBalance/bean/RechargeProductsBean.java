package com.zalmeto.yun.xiaoyunearn.app.myBalance.bean;

/**
 * 充值套餐: amount is an integer number of cents as a string, e.g. "20000".
 */
public class RechargeProductsBean {

    private String id;
    private String amount;
    private String description;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }
}
