package com.zalmeto.yun.xiaoyunearn.app.publish.bean;

/**
 * 发布任务的返回数据，只看成功标志和消息，不读取内容。
 */
public class PublishTaskBean {
}
