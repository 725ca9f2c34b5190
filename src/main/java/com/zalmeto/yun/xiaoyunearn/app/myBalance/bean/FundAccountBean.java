package com.zalmeto.yun.xiaoyunearn.app.myBalance.bean;

/**
 * 用户资金账户: balance in cents and the points total.
 */
public class FundAccountBean {

    private int balance;
    private int point;

    public int getBalance() {
        return balance;
    }

    public int getPoint() {
        return point;
    }
}
