package com.zalmeto.yun.xiaoyunearn.event;

/**
 * Posted once a task submission has been accepted.
 */
public class SubmitTaskSuccess {
}
