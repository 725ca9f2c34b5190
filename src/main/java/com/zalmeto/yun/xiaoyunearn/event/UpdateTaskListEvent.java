package com.zalmeto.yun.xiaoyunearn.event;

/**
 * Posted after a task was received on its detail screen; the task list marks the row as received.
 */
public class UpdateTaskListEvent {
}
