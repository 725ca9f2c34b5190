package com.zalmeto.yun.xiaoyunearn.event;

/**
 * 余额变动: value is the change in cents, negative for a withdrawal.
 */
public class MoneyChangeEvent {

    private int value;

    public MoneyChangeEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
