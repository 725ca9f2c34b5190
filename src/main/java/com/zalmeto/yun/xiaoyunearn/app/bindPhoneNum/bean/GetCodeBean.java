package com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.bean;

/**
 * Payload type of the send-code reply; its data is never read, only the success flag and message.
 */
public class GetCodeBean {

}
