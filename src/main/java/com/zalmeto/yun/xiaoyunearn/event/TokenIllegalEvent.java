package com.zalmeto.yun.xiaoyunearn.event;

/**
 * Posted when the server refuses the token (HTTP 401); HomeActivity then logs in again.
 */
public class TokenIllegalEvent {
}
