/*
 * Declares no fields or methods; RvCenterContainerAdapter uses it as its row type.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.bean;

public class RvCenterContainerBean {
}
