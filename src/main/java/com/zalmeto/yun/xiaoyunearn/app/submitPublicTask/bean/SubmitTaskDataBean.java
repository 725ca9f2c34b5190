/*
 * Declares an empty type with no fields or methods.
 */
package com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.bean;

public class SubmitTaskDataBean {
}
