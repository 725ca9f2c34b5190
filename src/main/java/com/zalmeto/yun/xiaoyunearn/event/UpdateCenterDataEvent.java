package com.zalmeto.yun.xiaoyunearn.event;

/**
 * 个人中心数据需要刷新
 */
public class UpdateCenterDataEvent {
}
