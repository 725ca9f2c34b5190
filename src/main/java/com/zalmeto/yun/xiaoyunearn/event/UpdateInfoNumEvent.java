package com.zalmeto.yun.xiaoyunearn.event;

/**
 * Posted when message-center counts changed; the badges recount them.
 */
public class UpdateInfoNumEvent {
}
