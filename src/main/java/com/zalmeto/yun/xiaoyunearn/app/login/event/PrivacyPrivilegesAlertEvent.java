/*
 * Carries the user's answer from the privacy prompt to LoginActivity over EventBus.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.event;

public class PrivacyPrivilegesAlertEvent {
    public boolean isKnow =false;
    public PrivacyPrivilegesAlertEvent(boolean isKnow) {
        this.isKnow = isKnow;
    }
}
