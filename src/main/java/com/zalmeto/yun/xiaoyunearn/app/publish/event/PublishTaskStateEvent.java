package com.zalmeto.yun.xiaoyunearn.app.publish.event;

/**
 * 发布任务状态事件
 */
public class PublishTaskStateEvent {
}
