/*
 * Empty type that serves as the data type of the bind response.
 */
package com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.bean;

public class BindPhoneNumBean  {

}
